package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Sigmob's WindRewardedVideoAd (the SDK is not served): loading a placement makes it
 * ready with an ad that has no content; showing it shows nothing and uses it up, as a shown ad is.
 */
public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd ad = new WindRewardedVideoAd();
    private final Set<String> ready = new HashSet<>();

    public static WindRewardedVideoAd sharedInstance() {
        return ad;
    }

    public boolean loadAd(Activity activity, WindRewardAdRequest request) {
        return ready.add(request.getPlacementId());
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        ready.remove(request.getPlacementId());
    }
}
