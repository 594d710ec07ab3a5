/*
 * Ad listener that, after the ToastAdListener handling of a loaded ad, sends the empty message
 * code 121 to the handler it was given.
 */
package com.prisanex.novbirdslivewallpapers;

import android.content.Context;
import android.os.Handler;

public class BannerAdListner extends ToastAdListener {
    private Handler handler;

    public BannerAdListner(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        handler.sendEmptyMessage(121);
    }
}
