/*
 * Answers two connectivity questions for a Context. isNetworkAvailable hands the call straight to
 * AppUtils, while isMobileDataConnection reads the active network from ConnectivityManager.
 */
package com.zalvetor.android.banglapapers.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks: whether a network is up, and whether it is mobile data.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    public static boolean isMobileDataConnection(Context context) {
        if (context == null)
            return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // The result is true only when an active network exists, is connected and is of type
        // TYPE_MOBILE, so Wi-Fi or no network gives false.
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
