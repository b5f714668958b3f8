/*
 * Stand-in for the app's AdMob banner loader: the ad network is a service not rebuilt here, so no
 * ad is ever filled and the container stays empty.
 */
package com.norrovo.djnamemixer.mixmyname.Ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;

public class AdmobBannerAds {

    public static void loadAdmobBannerAds(Context context, LinearLayout adContainerView, AdSize adSize) {
    }
}
