package net.analytics.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the analytics SDK's install id (net.analytics.device.InstallIdProvider, not served):
 * a random UUID made on first use and kept in the app's preferences.
 */
public class InstallIdProvider {

    public static synchronized String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("analytics_device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("install_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("install_uuid", uuid).apply();
        }
        return uuid;
    }
}
