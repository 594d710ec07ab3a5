/*
 * Ad listener that keeps the given Context and overrides the load, failure, open, close and
 * left-application callbacks with empty bodies, so these events do nothing.
 */
package com.prisanex.novbirdslivewallpapers;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context) {
        this.mContext = context;
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
