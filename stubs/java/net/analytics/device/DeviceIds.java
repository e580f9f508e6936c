package net.analytics.device;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's advertising-id reader (net.analytics.device.DeviceIds, not served).
 * This host has no Google Play services ad-id provider, so no id is found: getInfo answers null,
 * as the SDK does when the lookup fails.
 */
public class DeviceIds {

    public static DeviceIdInfo getInfo(Context context) {
        return null;
    }

    public static class DeviceIdInfo {
        private final String id;

        public DeviceIdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
