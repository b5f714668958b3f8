/*
 * Stand-in for the app's interstitial ads (AdMob and Facebook): the ad networks are services not
 * rebuilt here, so no interstitial is ever loaded and ShowAD shows nothing.
 */
package com.norrovo.djnamemixer.mixmyname.Ads;

import android.content.Context;

public class FullInterstitialAds {

    public static void initAdmobInterstitial(Context context, int count) {
    }

    public static void loadAdmobInterstitial() {
    }

    public static void initFBInterstitial(Context context, int count) {
    }

    public static void loadFBInterstitial() {
    }

    public static void ShowAD() {
    }
}
