/*
 * Wraps MoPub rewarded video in TradPlus's interstitial contract. MoPubRewardedVideos reports
 * events by ad unit id through a listener set by a static call, so each load stores its TradPlus
 * listener and reward settings in the shared MopubInterstitialCallbackRouter under the placement
 * id, and each callback looks them up by the id MoPub passes. loadInterstitial does the same
 * one-time GDPR and SDK setup per id as the other adapters, under the INTERSTITIALVIDEO type, and
 * then calls startLoad. showInterstitial plays the video if MoPub holds one for the id, and
 * onRewardedVideoCompleted reports the configured currency and amount.
 */
package com.tradplus.ads.mopub;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.mobileads.CustomEventInterstitial;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.util.Map;
import java.util.Set;

public class MoPubTwitterInterstitialVideo extends CustomEventInterstitial implements MoPubRewardedVideoListener {


    /**
     * Keys in serverExtras for the reward currency and amount; when a key is absent, the matching
     * field is null.
     */
    public static final String CURRENCY_NAME_KEY = "currencyName";
    public static final String AMOUNT_KEY = "amount";
    private String mAdUnitId;
    private String mAmount;
    private String mCurrencyName;
    /**
     * A shared singleton, fetched again on every load, that maps placement ids to listeners and
     * reward settings.
     */
    private MopubInterstitialCallbackRouter mopubInterstitialCallbackRouter;

    private boolean extrasAreValid(Map<String, String> serverExtras) {
        String placementId = serverExtras.get("placementId");
        return placementId != null && placementId.length() > 0;
    }

    @Override
    protected boolean isReadyInterstitial() {
        // Readiness is asked of MoPub by id, so it depends on mAdUnitId being set by a valid load.
        return MoPubRewardedVideos.hasRewardedVideo(mAdUnitId);
    }

    @Override
    protected void loadInterstitial(final Context context, final CustomEventInterstitial.CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // Fetched before validation, so showInterstitial can use the router even after a
        // configuration failure.
        mopubInterstitialCallbackRouter = MopubInterstitialCallbackRouter.getInstance();
        if (extrasAreValid(serverExtras)) {
            mAdUnitId = serverExtras.get("placementId");
            mCurrencyName = serverExtras.get(CURRENCY_NAME_KEY);
            mAmount = serverExtras.get(AMOUNT_KEY);

            // The placement id is both the initialization ad unit and the key recorded in
            // AppKeyManager once setup finishes.
            if(!AppKeyManager.getInstance().isInited(mAdUnitId, AppKeyManager.AdType.INTERSTITIALVIDEO)){
                suportGDPR(context, localExtras);
                final SdkConfiguration configuration =
                        new SdkConfiguration.Builder(mAdUnitId)
                                .build();
                MoPub.initializeSdk(context, configuration, new SdkInitializationListener() {
                    @Override
                    public void onInitializationFinished() {
                        // extrasAreValid already ensures the id is non-empty, so this check passes
                        // whenever the callback runs.
                        if(!TextUtils.isEmpty(mAdUnitId)){
                            AppKeyManager.getInstance().addAppKey(mAdUnitId, AppKeyManager.AdType.INTERSTITIALVIDEO);
                        }
                        // Passes the listener captured from loadInterstitial, because the router
                        // entry is created inside startLoad.
                        startLoad(customEventInterstitialListener);
                    }
                });
            }else{
                startLoad(customEventInterstitialListener);
            }
        } else {
            customEventInterstitialListener.onInterstitialFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    private void startLoad(final CustomEventInterstitial.CustomEventInterstitialListener customEventInterstitialListener) {
        // This is a static setter, so the instance that loaded most recently receives events for
        // every id.
        MoPubRewardedVideos.setRewardedVideoListener(MoPubTwitterInterstitialVideo.this);

        // Must happen before loadRewardedVideo so the load success or failure callback can find
        // the listener for this id.
        mopubInterstitialCallbackRouter.addListener(mAdUnitId, customEventInterstitialListener);

        MoPubPidRewardPara moPubPidRewardPara = new MoPubPidRewardPara(mCurrencyName, mAmount);
        // The currency and amount from serverExtras are kept per id, because
        // onRewardedVideoCompleted reads them back by id, using MoPub's reward amount only when
        // the configured amount is missing or not a number.
        mopubInterstitialCallbackRouter.addPidListener(mAdUnitId, moPubPidRewardPara);
        // Requests the video for the placement id, passing request parameters built from a string
        // literal.
        MoPubRewardedVideos.loadRewardedVideo(mAdUnitId, new MoPubRewardedVideoManager.RequestParameters(""));
    }

    private void suportGDPR(final Context context , Map<String, Object> localExtras){
        //处理GDPR
        if(localExtras != null && localExtras.size() > 0){
            // Same rule as the other adapters: a gdpr_consent of 0 grants consent and any other
            // int revokes it, and both keys must be present.
            if(localExtras.containsKey("gdpr_consent") && localExtras.containsKey("isue")){
                boolean isConsent = false;
                if((int)localExtras.get("gdpr_consent") == 0){
                    isConsent = true;
                }

                Log.i("gdpr", "suportGDPR: "+isConsent +":isUe:"+(boolean)localExtras.get("isue"));

                PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
                if(personalInformationManager != null){
                    if(isConsent){
                        personalInformationManager.grantConsent();
                    }else{
                        personalInformationManager.revokeConsent();
                    }
                }
            }
        }
    }

    /**
     * Nothing is released here; the router entries and the static MoPub listener stay in place.
     */
    @Override
    protected void onInvalidate() {
    }

    @Override
    protected void showInterstitial() {
        if (MoPubRewardedVideos.hasRewardedVideo(mAdUnitId)) {
            MoPubRewardedVideos.showRewardedVideo(mAdUnitId);
        } else {
            // When no video is ready, the failure goes to the listener stored for this id, and
            // only if one is found.
            CustomEventInterstitialListener listener = mopubInterstitialCallbackRouter.getListener(mAdUnitId);
            if (listener != null) {
                listener.onInterstitialFailed(TradPlusErrorCode.SHOW_FAILED);
            }
        }
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        // Every event is routed by the adUnitId that MoPub supplies, not by this instance's
        // mAdUnitId.
        mopubInterstitialCallbackRouter.getListener(adUnitId).onInterstitialLoaded();
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        mopubInterstitialCallbackRouter.getListener(adUnitId).onInterstitialFailed(MopubErrorUtil.getTradPlusErrorCode(TradPlusErrorCode.NETWORK_NO_FILL, errorCode));
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {
        mopubInterstitialCallbackRouter.getListener(adUnitId).onInterstitialShown();
    }

    /**
     * Playback errors are not passed on to TradPlus.
     */
    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {

    }

    @Override
    public void onRewardedVideoClicked(String adUnitId) {
        mopubInterstitialCallbackRouter.getListener(adUnitId).onInterstitialClicked();
    }


    @Override
    public void onRewardedVideoClosed(String adUnitId) {
        mopubInterstitialCallbackRouter.getListener(adUnitId).onInterstitialDismissed();
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
        // One completion can cover several ids, and each id is rewarded with its own stored
        // currency and amount.
        for (String adUnitId : adUnitIds) {
            // The reward settings come from the MoPubPidRewardPara stored for this id in
            // startLoad.
            String mCurrenName = mopubInterstitialCallbackRouter.getMoPubPidRewardPara(adUnitId).getCurrency();
            String mAmount = mopubInterstitialCallbackRouter.getMoPubPidRewardPara(adUnitId).getAmount();
            // The amount is parsed as an integer string, for example "10" becomes 10; a missing
            // or non-numeric amount falls back to the amount in MoPub's reward.
            int amount;
            try {
                amount = Integer.parseInt(mAmount);
            } catch (NumberFormatException e) {
                amount = reward.getAmount();
            }
            mopubInterstitialCallbackRouter.getListener(adUnitId).onInterstitialRewarded(mCurrenName, amount);
        }
    }
}
