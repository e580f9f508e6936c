package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** Stand-in for Pangle's TTNativeAd: an interstitial express ad with no content, so showing it shows nothing. */
public class TTNativeAd {
    public void showInteractionExpressAd(Activity activity) {
    }
}
