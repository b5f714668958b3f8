/*
 * Stand-in for the app's Facebook native banner loader: the ad network is a service not rebuilt
 * here, so no ad is ever filled and the container stays empty.
 */
package com.norrovo.djnamemixer.mixmyname.Ads;

import android.content.Context;

import com.facebook.ads.NativeAdLayout;

public class FacebookNativeBannerAds {

    public static void loadFBNativeBannerAd(NativeAdLayout nativeAdLayout, Context context) {
    }
}
