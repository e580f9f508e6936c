package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for Pangle's (穿山甲) TTAdSdk: the SDK is not served, so there is no ad network; see TTAdNative. */
public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
