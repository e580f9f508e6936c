package com.prirara.taper.util;

import android.net.Uri;
import android.text.TextUtils;

import com.prirara.taper.ad.AdManager;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.MainActivity;

public class SchemeHandler {
    //记录上次加载广告的时间
    private static long lastAdLoadTime;
    private static long lastAdPromptTime;
    private static final char[] gameAuthority = new char[]{'g', 'a', 'm', 'e'};
    private static final char[] scoreParam = new char[]{'s', 'c', 'o', 'r', 'e'};
    private static final char[] adAuthority = new char[]{'a', 'd'};

    public static void handleScheme(SchemeCallback callback, Game game, String schemeStr, long showTime) {
        if (!schemeStr.startsWith("magic://")) return;
        AppLogger.logInfo("schema", schemeStr);
        Uri uri = Uri.parse(schemeStr);
        String authority = uri.getAuthority();
        if (authority == null) return;
        if (authority.equals(new String(gameAuthority))) {
            //游戏积分
            handleScoreScheme(callback, game, uri);
        } else if (authority.equals(new String(adAuthority))) {
            //广告
            boolean shouldShow = true;
            // The reward test runs on the whole string. For other ad schemes, showTime must be at
            // least 300000 ms in the past unless game-index mode is on, in which case
            // handleAdScheme only shows a toast.
            if (!schemeStr.contains("reward")) {
                long currentTime = System.currentTimeMillis();
                shouldShow = currentTime - showTime >= 5 * 60 * 1000;
                if (!shouldShow && !MainActivity.useGameIndex) {
                    return;
                }
            }
            // The ad path needs a non-null callback, whereas the score path accepts null.
            handleAdScheme(callback.getActivity(), game, uri);
        }
    }

    private static void handleScoreScheme(SchemeCallback callback, Game game, Uri uri) {
        String key = new String(scoreParam);
        String score = uri.getQueryParameter(key);
        if (TextUtils.isEmpty(score)) return;
        // Only a non-empty, all-digit score continues, and stored state is updated before the
        // submit. If updateGameScore returns false, the score is neither logged nor sent.
        if (!TextUtils.isDigitsOnly(score)) return;
        if (!AppDataManager.getInstance().updateGameScore(game, score)) {
            return;
        }
        AppLogger.logInfo(key, score);
        requestScore(callback, game, score);
    }

    public static void requestScore(SchemeCallback callback, Game game, String score) {
        // Without a user, rank is "0" and the current score is passed as both score and total.
        if (!UserManager.getInstance().hasUser()) {
            //没有登录，只返回本次分数
            if (callback != null) {
                callback.onScoreResult("0", score, score);
            }
            return;
        }
        TaperApi.getInstance().submitGameIntegral(null, game.getId(), score, new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) {
                    if (callback != null) {
                        String rank = response.getString("rank");
                        String myIntegral = response.getString("myIntegral");
                        callback.onScoreResult(rank, score, myIntegral);
                    }
                } else {
                    // A non-success response goes down the failure path. That path resubmits once
                    // with no callback, so the caller's callback is not invoked on failure.
                    onFailure(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onFailure(int resultCode, String msg) {
                TaperApi.getInstance().submitGameIntegral(null, game.getId(), score, null);
            }
        });
    }

    private static void handleAdScheme(BaseActivity activity, Game game, Uri uri) {
        String adpos = uri.getQueryParameter("type");
        if (TextUtils.isEmpty(adpos)) return;
        if (MainActivity.useGameIndex) {
            ToastUtils.showToast(String.format("显示广告：%s", adpos));
            return;
        }
        boolean reward = "reward".equals(adpos);
        if (!reward) {
            // Reward ads skip all three gates below. Other types stop here for VIP users or
            // subscribed games.
            if (UserManager.getInstance().isVip() || game.isSubscribed()) {
                //vip 用户或者订阅的游戏，无需提示广告
                return;
            }
        }
        long currentTime = System.currentTimeMillis();
        if (!reward) {
            if (currentTime - lastAdPromptTime <= 30 * 1000) {
                //每30s 只允许提示一次
                //激励视频不需要限制，每次都提示
                return;
            }
        }
        // The prompt time is updated even when the 10-minute check below then rejects the ad. For
        // example, if an interstitial was shown at t=0, a request at t=40 s passes the 30 s check
        // and sets the prompt time, but is then refused.
        lastAdPromptTime = currentTime;
        if (!reward) {
            if (currentTime - lastAdLoadTime < 10 * 60 * 1000) {
                //10分钟内不再允许加载广告
                return;
            }
        }
        AppLogger.logInfo("ad", "加载广告");
        // lastAdLoadTime changes only when AdManager calls back that an ad was shown, so an ad
        // that never shows leaves the 10-minute window unchanged.
        AdManager.getInstance().setShowListener(() -> lastAdLoadTime = currentTime);

        // An unknown type still sets the show listener above but calls no ad method.
        switch (adpos) {
            case "banner":
                AdManager.getInstance().pause();
                break;
            case "interstitial":
                AdManager.getInstance().showInterstitial();
                break;
            case "video":
                AdManager.getInstance().showRewardAfterDelay();
                break;
            case "reward":
                AdManager.getInstance().showReward();
                break;
        }
    }

    public interface SchemeCallback {
        void onScoreResult(String rank, String score, String myIntegral);

        BaseActivity getActivity();
    }
}
