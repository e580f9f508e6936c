/*
 * Shows reward and full-screen videos through the Sigmob SDK, which keeps one shared ad instance
 * of each kind. A show call displays a ready ad; if none is ready, it starts a load and shows
 * nothing, so a later call can succeed. Exceptions from the SDK during a show are caught and
 * logged so they do not reach callers.
 */
package com.prirara.taper.ad;

import com.prirara.taper.bean.Game;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.AppLogger;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

/**
 * Both ads are preloaded once the SDK is started (at init, then whenever a provider is built), so
 * the first show may already find them ready.
 */
public class SigmobAdProvider extends AdProvider {
    /**
     * Static, so it is shared by every instance: once any provider has run init, providers built
     * later preload in their constructor.
     */
    private static boolean sdkStarted;
    private WindRewardAdRequest request;
    private WindFullScreenAdRequest fullScreenRequest;

    public SigmobAdProvider(BaseActivity activity, Game game) {
        super(activity, game);
        // Both requests fix their placement id and user id at construction, using the current
        // user's id when a user is present. A login after that is not seen until a new provider is
        // built.
        request = new WindRewardAdRequest("ea79c9e95a5", UserManager.getInstance().hasUser() ? String.valueOf(UserManager.getInstance().getUser().getId()) : "", null);
        fullScreenRequest = new WindFullScreenAdRequest("ea79ca618e5", UserManager.getInstance().hasUser() ? String.valueOf(UserManager.getInstance().getUser().getId()) : "", null);
        if (sdkStarted) {
            loadRewardAd();
            loadFullScreenAd();
        }
    }

    private void loadFullScreenAd() {
        WindFullScreenVideoAd.sharedInstance().loadAd(activity, fullScreenRequest);
    }

    private void loadRewardAd() {
        WindRewardedVideoAd.sharedInstance().loadAd(activity, request);
    }

    @Override
    public void init() {
        WindAdOptions options = new WindAdOptions("YOUR_SIGMOB_APP_ID", "YOUR_SIGMOB_APP_KEY");
        WindAds.sharedAds().startWithOptions(activity, options);
        sdkStarted = true;
        loadRewardAd();
        loadFullScreenAd();
    }

    @Override
    void showRewardAfterDelay(long timeoutMillis) {
        showReward(timeoutMillis * 2);
    }

    @Override
    void showInterstitial(long delay) {
        WindFullScreenVideoAd fullScreenVideoAd = WindFullScreenVideoAd.sharedInstance();
        try {
            // Readiness is checked by placement id; when the ad is not ready, a fresh load is
            // started for the next call instead of waiting for this one.
            if (fullScreenVideoAd.isReady(fullScreenRequest.getPlacementId())) {
                AppLogger.logInfo("Sigmob", "show interstitial");
                fullScreenVideoAd.show(getActivity(), fullScreenRequest);
            } else {
                loadFullScreenAd();
                AppLogger.logInfo("Ad not Ready [ " + fullScreenRequest.getPlacementId() + " ]");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            AppLogger.logWarning("Sigmob", "Exception error" + t.getMessage());
        }
    }

    @Override
    void showReward(long timeoutMillis) {
        WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        try {
            if (windRewardedVideoAd.isReady(request.getPlacementId())) {
                AppLogger.logInfo("Sigmob", "show reward");
                windRewardedVideoAd.show(getActivity(), request);
            } else {
                loadRewardAd();
                AppLogger.logInfo("Ad not Ready [ " + request.getPlacementId() + " ]");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            AppLogger.logWarning("Sigmob", "Exception error" + exception.getMessage());
        }
    }

    @Override
    void pause() {

    }

    @Override
    void release() {

    }
}
