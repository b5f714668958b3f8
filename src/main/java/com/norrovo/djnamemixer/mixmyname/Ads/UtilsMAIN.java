/*
 * Reports whether the active network is connected; a missing connectivity service or no active
 * network both count as offline.
 */
package com.norrovo.djnamemixer.mixmyname.Ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the screens whether a connection is up, before they ask for ads.
 */
public class UtilsMAIN {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
