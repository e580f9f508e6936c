package net.analytics.device;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's OAID reader (net.analytics.device.OaidProvider, not served): OAID
 * comes from the MSA SDK of Chinese device makers, which this host does not have, so there is none.
 */
public class OaidProvider {

    public static void init(Context context) {
    }

    public static String getOaid(Context context) {
        return null;
    }
}
