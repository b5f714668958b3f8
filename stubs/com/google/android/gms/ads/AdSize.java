/*
 * Stand-in for Google Mobile Ads' AdSize: the ad network is a service not rebuilt here; only the
 * size the app names exists.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Only SMART_BANNER exists here; Google's AdSize offers many sizes.
     */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
