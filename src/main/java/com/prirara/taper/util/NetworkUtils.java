/*
 * Asks ConnectivityManager for the active network to report whether it is usable and what type it
 * is; when there is no active network, it counts as unavailable and its type is -1.
 */
package com.prirara.taper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private final static String TAG = "v";

    /**
     * Returns true only when an active network is both available and connected. Otherwise it shows
     * a toast if showToast is set. Both flags are recorded through AppLogger when a network is
     * present.
     */
    public static boolean checkNetwork(Context context, boolean showToast) {
        boolean result = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            boolean isAvailable = info.isAvailable();
            boolean isConnected = info.isConnected();
            AppLogger.logInfo(TAG, "isAvailable=" + isAvailable + ", isConnected=" + isConnected);
            result = isAvailable && isConnected;
        }
        if (!result && showToast) {
            ToastUtils.showToast("网络不可用");
        }
        return result;
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // -1 matches no ConnectivityManager type, so isWifi returns false when there is no active
        // network.
        return info != null ? info.getType() : -1;
    }

}
