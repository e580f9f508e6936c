package com.sigmob.windad;

import android.app.Activity;

/** Stand-in for Sigmob's WindAds: starting the SDK needs no network here. */
public class WindAds {
    private static final WindAds ads = new WindAds();

    public static WindAds sharedAds() {
        return ads;
    }

    public boolean startWithOptions(Activity activity, WindAdOptions options) {
        return true;
    }
}
