/*
 * Wraps a MoPub interstitial so TradPlus can load, show and track it through the
 * CustomEventInterstitial contract. loadInterstitial checks the placement id from the server
 * extras. On the first load for that id, it applies GDPR consent from the local extras and
 * initializes the MoPub SDK before calling startLoad; later loads call startLoad directly.
 * startLoad creates the MoPubInterstitial with this object as its listener, so MoPub's load, fail,
 * show, click and dismiss events are forwarded to the listener saved at load time.
 * isReadyInterstitial, showInterstitial and onInvalidate all work on that same mInterstitial
 * field.
 */
package com.tradplus.ads.mopub;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.mobileads.CustomEventInterstitial;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.util.Map;

public class MoPubTwitterInterstitial extends CustomEventInterstitial implements  MoPubInterstitial.InterstitialAdListener {

    private MoPubInterstitial mInterstitial;
    private CustomEventInterstitialListener mInterstitialListener;
    private String mAdUnitId;
    private String mParams;
    private long mAdLoadTimeStamp;


    /**
     * Fails for a missing or empty "placementId"; serverExtras itself must be non-null, or the get
     * call throws.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras){
        String placementId = serverExtras.get("placementId");
        return  placementId != null && placementId.length() > 0;
    }

    @Override
    protected boolean isReadyInterstitial() {
        if(mInterstitial == null){
            return false;
        }

        return mInterstitial.isReady();
    }

    @Override
    protected void loadInterstitial(final Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // Saved before validation so the configuration-error path below and every later MoPub
        // callback can reach it.
        mInterstitialListener = customEventInterstitialListener;

        if (extrasAreValid(serverExtras)) {

            final String placementId = serverExtras.get("placementId");
            mAdUnitId = (String) localExtras.get("com_mopub_ad_unit_id");
            mParams = serverExtras.toString();
            mAdLoadTimeStamp = System.currentTimeMillis();
            // AppKeyManager records initialized ids per ad type, here INTERSTITIAL. The id is
            // added only inside the initialization callback, so consent and SDK setup run until
            // one initialization has finished.
            if(!AppKeyManager.getInstance().isInited(placementId, AppKeyManager.AdType.INTERSTITIAL)){
                // Consent is applied before initializeSdk is called.
                suportGDPR(context, localExtras);

                final SdkConfiguration configuration =
                        new SdkConfiguration.Builder(placementId)
                                .build();
                MoPub.initializeSdk(context, configuration, new SdkInitializationListener() {
                    @Override
                    public void onInitializationFinished() {
                        if(!TextUtils.isEmpty(placementId)){
                            AppKeyManager.getInstance().addAppKey(placementId, AppKeyManager.AdType.INTERSTITIAL);
                        }
                        startLoad(context, placementId);

                    }
                });
            }else{
                startLoad(context, placementId);
            }
        } else {
            mInterstitialListener.onInterstitialFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    private void startLoad(final Context context, String placementId){
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        mInterstitial = new MoPubInterstitial((Activity) context, placementId);
        mInterstitial.setInterstitialAdListener(MoPubTwitterInterstitial.this);
        mInterstitial.load();
    }

    private void suportGDPR(final Context context , Map<String, Object> localExtras){
        //处理GDPR
        if(localExtras != null && localExtras.size() > 0){
            // Both keys must be present. A gdpr_consent of 0 grants consent and any other int
            // revokes it. The casts unbox, so a null or wrongly typed value throws.
            if(localExtras.containsKey("gdpr_consent") && localExtras.containsKey("isue")){
                boolean isConsent = false;
                if((int)localExtras.get("gdpr_consent") == 0){
                    isConsent = true;
                }

                Log.i("gdpr", "suportGDPR: "+isConsent +":isUe:"+(boolean)localExtras.get("isue"));

                // Consent is changed only when MoPub returns a manager.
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


    @Override
    protected void onInvalidate() {
        // Clearing the field makes isReadyInterstitial return false and showInterstitial report
        // SHOW_FAILED.
        if(mInterstitial != null){
            mInterstitial.destroy();
            mInterstitial = null;
        }
    }

    @Override
    protected void showInterstitial() {
        // An ad that is not loaded yet is reported to the listener as SHOW_FAILED instead of
        // throwing.
        if (mInterstitial != null && mInterstitial.isReady()) {
            mInterstitial.show();
        } else {
            mInterstitialListener.onInterstitialFailed(TradPlusErrorCode.SHOW_FAILED);
            Log.d("TradPlus", "Tried to show a MoPub interstitial ad before it finished loading. Please try again.");
        }
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // Drops a load event that arrives after onInvalidate has cleared the interstitial.
        if(mInterstitial == null){
            return;
        }

        mInterstitialListener.onInterstitialLoaded();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // MoPub's error code is converted to a TradPlus code through MopubErrorUtil, with
        // NETWORK_NO_FILL passed along with it.
        mInterstitialListener.onInterstitialFailed(MopubErrorUtil.getTradPlusErrorCode(TradPlusErrorCode.NETWORK_NO_FILL, errorCode));
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        mInterstitialListener.onInterstitialShown();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        mInterstitialListener.onInterstitialClicked();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        mInterstitialListener.onInterstitialDismissed();
    }
}
