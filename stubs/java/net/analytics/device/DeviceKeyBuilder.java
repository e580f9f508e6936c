package net.analytics.device;

import java.util.UUID;

/**
 * Stand-in for the analytics SDK's device key builder (net.analytics.device.DeviceKeyBuilder, not served):
 * a stable key derived from the device ids; a random one when the device gives no id (the tracker
 * stores it, so it stays the same afterwards).
 */
public class DeviceKeyBuilder {

    public static String build(String deviceId, String androidId) {
        if (deviceId == null && androidId == null) return UUID.randomUUID().toString();
        return UUID.nameUUIDFromBytes((deviceId + "|" + androidId).getBytes()).toString();
    }
}
