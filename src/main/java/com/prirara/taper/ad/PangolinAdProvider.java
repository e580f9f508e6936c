/*
 * Shows ads through the Pangolin SDK: interstitials are native ads loaded on each call, and reward
 * videos are loaded on demand and kept until closed. Each load shows a loading dialog, posts its
 * dismissal after the time budget, and drops a result that arrives after the budget. The
 * orientation read at construction picks the slot ids. Show, click, close, complete and error
 * events go to the shared listener, and shows and clicks are also reported to the server.
 */
package com.prirara.taper.ad;

import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.prirara.taper.bean.Game;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.AppLogger;

import java.util.List;

public class PangolinAdProvider extends AdProvider {
    private TTAdNative adNative;
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Fixed at construction from the display size (width greater than height), so a later rotation
     * does not change which slots are requested.
     */
    private boolean landscape;

    public PangolinAdProvider(BaseActivity activity, Game game) {
        super(activity, game);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        landscape = dm.widthPixels > dm.heightPixels;
        AppLogger.logInfo("Pangolin_Ad", "is landscape:" + landscape);
    }

    @Override
    public void init() {
        TTAdSdk.init(activity.getApplication(),
                new TTAdConfig.Builder()
                        /*穿山甲SDK的账号id，需替换成您的应用的id*/
                        .appId("YOUR_PANGOLIN_APP_ID")
                        .useTextureView(false)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否允许在锁屏的时候展示激励视频广告
                        .debug(false) //测试阶段打开，可以通过日志排查问题
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程，true支持
                        .build());
    }

    @Override
    void showRewardAfterDelay(long timeoutMillis) {
        // The doubled budget makes the delayed path wait longer: the manager's 5000 becomes 10000
        // here, the same budget as a plain showReward call.
        showReward(timeoutMillis * 2);
    }

    @Override
    void pause() {
    }

    @Override
    void showInterstitial(final long delay) {
        // Created on the first show and reused for every later request.
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
        }
        final long start = System.currentTimeMillis();
        activity.showLoadingDialog(false);
        // The posted dismissal limits the dialog to delay milliseconds even if the SDK never calls
        // back.
        activity.getWindow().getDecorView().postDelayed(activity::dismissLoadingDialog, delay);

        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(landscape ? "945778788" : "945778792")
                .setImageAcceptedSize(1080, 1920)
                .setNativeAdType(2)//请求原生模板广告
                .build();
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // Elapsed time is measured from before the request. With the manager's 5000 ms
                // budget, an ad delivered at 6000 ms is only logged and not shown, since the
                // dialog was already dismissed by then.
                if (System.currentTimeMillis() - start > delay) {
                    AppLogger.logInfo("ad", "加载广告超时");
                } else {
                    activity.dismissLoadingDialog();
                    // Only the first ad in the list is used; an empty list shows nothing.
                    if (list.isEmpty() || list.get(0) == null) {
                        return;
                    }
                    list.get(0).showInteractionExpressAd(activity);
                }
            }
        });
    }

    /**
     * Shows the cached reward video after wiring its events to the listener; if nothing is cached,
     * it only closes the dialog.
     */
    private void showLoadedReward() {
        activity.dismissLoadingDialog();
        if (rewardVideoAd == null) {
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow("reward", PangolinAdProvider.this);
                }
                // Show and click both report event type 2 with retry, differing only in the source
                // argument (1 for show, 2 for click).
                reportAdEvent(game.getId(), 2, 1, true);
            }

            @Override
            public void onAdVideoBarClick() {
                if (listener != null) {
                    listener.onAdClick("reward", PangolinAdProvider.this);
                }
                reportAdEvent(game.getId(), 2, 2, true);
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose("reward", PangolinAdProvider.this);
                }
                // Clearing the cache on close makes the next showReward load a fresh video instead
                // of showing this one again.
                rewardVideoAd = null;
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onAdComplete("reward", PangolinAdProvider.this);
                }
            }

            @Override
            public void onVideoError() {
                if (listener != null) {
                    listener.onAdError("reward", PangolinAdProvider.this);
                }
            }

            @Override
            public void onRewardVerify(boolean verified, int amount, String name, int code, String message) {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        rewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "game_reward");
    }

    @Override
    void showReward(long delay) {
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
        }
        AdSlot adSlot;
        // A video cached by an earlier load and not yet closed is shown at once, with no new
        // request and no dialog.
        if (rewardVideoAd == null) {
            final long start = System.currentTimeMillis();
            activity.showLoadingDialog(false);
            activity.getWindow().getDecorView().postDelayed(activity::dismissLoadingDialog, delay);

            adSlot = new AdSlot.Builder()
                    .setCodeId(landscape ? "945778802" : "945778813")
                    .build();
            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    activity.dismissLoadingDialog();
                    AppLogger.logInfo("PangolinAd error", code + ":" + msg);
                    if (listener != null) {
                        listener.onAdError("reward", PangolinAdProvider.this);
                    }
                }

                @Override
                public void onRewardVideoCached() {
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    if (listener != null) {
                        listener.onAdLoad("reward", PangolinAdProvider.this);
                    }
                    // The ad is cached even when it arrives late, so the next showReward call
                    // finds it and shows it immediately.
                    rewardVideoAd = ad;
                    if (System.currentTimeMillis() - start > delay) {
                        AppLogger.logInfo("ad", "加载广告超时");
                    } else {
                        showLoadedReward();
                    }
                }
            });
        } else {
            showLoadedReward();
        }
    }

    @Override
    void release() {

    }

}
