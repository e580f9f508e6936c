/*
 * Process-wide entry point for ads. start wraps the activity and game in a rotating provider, runs
 * SDK init on the first start only, and attaches a listener that forwards shows to one
 * AdShowListener and may offer the VIP dialog when an ad closes. The show methods pass fixed time
 * budgets to the current provider, and they do nothing before start or after release.
 */
package com.prirara.taper.ad;

import com.prirara.taper.bean.Game;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.callback.OnItemActionListener;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.dialog.VipRecommendDialog;

public class AdManager {
    private static AdManager instance;
    private boolean started;
    private AdProvider provider;
    private AdShowListener showListener;

    private AdManager() {
    }

    public static AdManager getInstance() {
        synchronized (AdManager.class) {
            if (instance == null) {
                synchronized (AdManager.class) {
                    instance = new AdManager();
                }
            }
            return instance;
        }
    }

    public void showInterstitial() {
        if (provider != null) {
            provider.showInterstitial(5000);
        }
    }

    public void showReward() {
        if (provider != null) {
            provider.showReward(10000);
        }
    }

    public void showRewardAfterDelay() {
        if (provider != null) {
            provider.showRewardAfterDelay(5000);
        }
    }

    /**
     * After release the field is null, so later show and pause calls do nothing until start runs
     * again.
     */
    public void release() {
        if (provider != null) {
            provider.release();
        }
        provider = null;
    }

    /**
     * Each call replaces the provider with a new one, so the rotation starts again from its first
     * provider. The started flag limits init to the first call on this instance, and later calls
     * only attach a new listener.
     */
    public void start(final BaseActivity activity, final Game game) {
        provider = new RotatingAdProvider(activity, game);
        if (!started && provider != null) {
            provider.init();
            started = true;
        }
        if (provider != null) {
            // RotatingAdProvider.setListener hands this one listener to every wrapped provider;
            // click, error, load and complete events are ignored.
            provider.setListener(new OnItemActionListener() {
                @Override
                public void onAdClick(String adType, AdProvider provider) {

                }

                @Override
                public void onAdShow(String adType, AdProvider provider) {
                    if (showListener != null) {
                        showListener.onAdShow();
                    }
                }

                @Override
                public void onAdClose(String adType, AdProvider provider) {
                    // Closing an ad opens the VIP dialog once the version count reaches 2 and the
                    // recommendation is due.
                    if (SettingsPrefs.getInstance().getVersionCount() >= 2 && SettingsPrefs.getInstance().isVipRecommendDue()) {
                        // The provider used here is the callback argument, the one that raised the
                        // close, not the field.
                        VipRecommendDialog.showVipRecommend(provider.getActivity());
                    }
                }

                @Override
                public void onAdError(String adType, AdProvider provider) {

                }

                @Override
                public void onAdLoad(String adType, AdProvider provider) {

                }

                @Override
                public void onAdComplete(String adType, AdProvider provider) {

                }
            });
        }
    }

    public void setShowListener(AdShowListener showListener) {
        this.showListener = showListener;
    }

    public void pause() {
        if (provider != null) {
            provider.pause();
        }
    }

    public interface AdShowListener {
        void onAdShow();
    }
}
