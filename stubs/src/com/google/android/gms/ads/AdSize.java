// Stand-in for Google Mobile Ads' AdSize (the ads library and its service are not reachable here).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
