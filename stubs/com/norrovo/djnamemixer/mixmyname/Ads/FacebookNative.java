/*
 * Stand-in for the app's Facebook native ad loader: the ad network is a service not rebuilt here,
 * so no ad is ever filled and the container stays empty.
 */
package com.norrovo.djnamemixer.mixmyname.Ads;

import android.content.Context;

import com.facebook.ads.NativeAdLayout;

public class FacebookNative {

    public static void loadFBNativeAd(NativeAdLayout nativeAdLayout, Context context) {
    }
}
