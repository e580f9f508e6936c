package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Sigmob's WindFullScreenVideoAd (the SDK is not served): loading a placement makes it
 * ready with an ad that has no content; showing it shows nothing and uses it up, as a shown ad is.
 */
public class WindFullScreenVideoAd {
    private static final WindFullScreenVideoAd ad = new WindFullScreenVideoAd();
    private final Set<String> ready = new HashSet<>();

    public static WindFullScreenVideoAd sharedInstance() {
        return ad;
    }

    public boolean loadAd(Activity activity, WindFullScreenAdRequest request) {
        return ready.add(request.getPlacementId());
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindFullScreenAdRequest request) {
        ready.remove(request.getPlacementId());
    }
}
