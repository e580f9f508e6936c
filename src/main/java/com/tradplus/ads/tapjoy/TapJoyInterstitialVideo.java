/*
 * Adapts Tapjoy interstitial video placements to TradPlus's CustomEventInterstitial contract.
 * loadInterstitial reads the server and local extras and registers the caller's listener and
 * reward settings in the shared TapjoyInterstitialCallbackRouter under the placementId. It then
 * either connects the Tapjoy SDK, applying privacy settings first, or goes straight to load(),
 * which requests the placement and attaches auction data when a bidding payload is present. Two
 * Tapjoy listeners turn SDK events back into listener calls, found through the router by the
 * placement's name. isReadyInterstitial and showInterstitial both rely on the placement that
 * load() creates.
 */
package com.tradplus.ads.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.Tapjoy;
import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.mobileads.CustomEventInterstitial;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class TapJoyInterstitialVideo extends CustomEventInterstitial {
    /**
     * Keys read from serverExtras in loadInterstitial, next to the literal keys "appId",
     * "placementId" and "Sdk_Key".
     */
    public static final String VIDEO_TYPE_KEY = "vedioType";
    public static final String CURRENCY_NAME_KEY = "currencyName";
    public static final String AMOUNT_KEY = "amount";
    public static final String PASS_SCAN_KEY = "passScan";
    private WeakReference<Context> contextWeakReference;
    private String placementId;
    private String mSdkKey;
    /**
     * Null until load() runs, so isReadyInterstitial reports false and showInterstitial reports
     * SHOW_FAILED before then.
     */
    private TJPlacement mPlacement;
    private String mAdUnitId;
    /**
     * Assigned only when the Tapjoy connect call fails, just before the failure is reported.
     */
    private TradPlusErrorCode tradPlusErrorCode;
    private TJPlacement examplePlacement;
    /**
     * Taken from getInstance() in loadInterstitial. It holds a listener and reward parameters per
     * placementId, and every callback here reads from it.
     */
    private TapjoyInterstitialCallbackRouter tapjoyInterstitialCallbackRouter;

    private String appId;
    private String mVideoType;
    private String mCurrencyName;
    private String mAmount;
    private String mPassScan;
    /**
     * Bidding payload from localExtras. When it is null or empty, load() makes a normal request
     * with no auction data.
     */
    private String payload;
    private long mAdLoadTimeStamp;
    private String mParams;

    /**
     * Handles request, content and click events. Each handler looks up the listener by
     * placement.getName() and does nothing when none is registered under that name.
     */
    TJPlacementListener placementListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement placement) {
            // A successful request does not guarantee an ad. With no content it reports
            // NETWORK_NO_FILL. With content, it reports nothing here and waits for onContentReady
            // to signal the load.
            if (!placement.isContentAvailable()) {
                Log.d("TradPlus", "Tapjoy request call failed，the placementId is " + placementId);
                if( tapjoyInterstitialCallbackRouter.getListener(placement.getName())!= null){
                    tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialFailed(TradPlusErrorCode.NETWORK_NO_FILL);
                }
            }
        }

        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) {
            Log.d("TradPlus", "Tapjoy request call failed，the placementId is " + placementId);
            if( tapjoyInterstitialCallbackRouter.getListener(placement.getName())!= null){
                // Hands the default NETWORK_NO_FILL together with the TJError to TapjoyErrorUtil,
                // which builds the reported code.
                tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialFailed(TapjoyErrorUtil.getTradPlusErrorCode(TradPlusErrorCode.NETWORK_NO_FILL,error));
            }
        }

        @Override
        public void onContentReady(TJPlacement placement) {
            Log.d("TradPlus", "Tapjoy rewardedvideo ad loaded successfully，the placementId is " + placementId);
            if( tapjoyInterstitialCallbackRouter.getListener(placement.getName())!= null){
                tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialLoaded();
            }
        }
        // Does nothing. The shown event is reported from onVideoStart in placementVideoListener.
        @Override
        public void onContentShow(TJPlacement placement) {
        }
        @Override
        public void onContentDismiss(TJPlacement placement) {
            Log.d("TradPlus", "Tapjoy rewardedvideo ad closed，the placementId is " + placementId);
            if( tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null){
                tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialDismissed();
            }
        }
        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
        }
        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
        }
        @Override
        public void onClick(TJPlacement placement) {
            Log.d("TradPlus", "Tapjoy rewardedvideo ad clicked，the placementId is " + placementId);
            if (tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
                tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialClicked();
            }
        }
    };

    /**
     * Handles video playback. A start is reported as shown, an error is only logged, and
     * completion may grant the configured reward.
     */
    TJPlacementVideoListener placementVideoListener = new TJPlacementVideoListener() {
        public void onVideoStart(TJPlacement placement) {
            Log.d("TradPlus", "Showing TJPlacement interstitial ad, the TJPlacement is " + placement.getName());
            if (tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
                tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialShown();
            }
        }
        @Override
        public void onVideoError(TJPlacement placement, String errorMsg) {
            Log.d("TradPlus", "TJPlacement:"+placement.getName()+" , Error :"+errorMsg);
        }
        @Override
        public void onVideoComplete(TJPlacement placement) {
            Log.d("TradPlus", "Tapjoy rewardedvideo ad onVideoComplete，the placementId is " + placementId);
            // The reward is looked up by this instance's placementId, not by the placement passed
            // in. It fires only when both currency and amount were configured. A decimal amount
            // such as "10.5" is truncated, and a non-numeric amount grants no reward.
            if(tapjoyInterstitialCallbackRouter.getTapJoyPidRewardPara(placementId).getCurrency() != null && tapjoyInterstitialCallbackRouter.getTapJoyPidRewardPara(placementId).getAmount() != null){
                String mCurrencyName = tapjoyInterstitialCallbackRouter.getTapJoyPidRewardPara(placementId).getCurrency();
                String mAmount = tapjoyInterstitialCallbackRouter.getTapJoyPidRewardPara(placementId).getAmount();
                try {
                    tapjoyInterstitialCallbackRouter.getListener(placementId).onInterstitialRewarded(mCurrencyName,(int) Double.parseDouble(mAmount));
                } catch (NumberFormatException e) {
                    Log.d("TradPlus", "Tapjoy reward amount is not a number: " + mAmount);
                }
            }
            // Requests the currency balance, but both callbacks are empty, so the result never
            // reaches the listener.
            Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
                @Override
                public void onGetCurrencyBalanceResponse(String currencyName, int balance) {

                }
                @Override
                public void onGetCurrencyBalanceResponseFailure(String error) {

                }
            });
        }
    };

    /**
     * Must run after the SDK is connected and after placementId has been set by loadInterstitial.
     * Results arrive through placementListener and placementVideoListener.
     */
    private void load(){
        mPlacement = Tapjoy.getPlacement(placementId, placementListener);
        mPlacement.setVideoListener(placementVideoListener);

        if (TextUtils.isEmpty(payload)) {
            LogUtil.ownShow("normal load");
        } else { //bidding load
            LogUtil.ownShow("bidding load");
            HashMap<String,String> auction_data_dict = new HashMap<>();
            try {
                // Example: payload {"id":"a1","ext_data":"x"} gives the auction map {id=a1,
                // ext_data=x}.
                JSONObject jsonObject = new JSONObject(payload);
                String id = jsonObject.getString("id");
                String ext_data = jsonObject.getString("ext_data");
                auction_data_dict.put("id",id);
                auction_data_dict.put("ext_data",ext_data);
            } catch (Exception e) {
                // A payload without "id" or "ext_data", or one that is not JSON, fails the load.
                if (tapjoyInterstitialCallbackRouter.getListener(placementId) != null) {
                    tapjoyInterstitialCallbackRouter.getListener(placementId).onInterstitialFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
                }
                // Returning here skips requestContent, so a bad payload sends no request to
                // Tapjoy.
                return;
            }
            mPlacement.setAuctionData(auction_data_dict);
        }
        // The outcome comes back asynchronously through onRequestSuccess, onRequestFailure or
        // onContentReady.
        mPlacement.requestContent();
    }

    @Override
    protected boolean isReadyInterstitial() {
        if (mPlacement == null) {
            return false;
        }
        // True only once Tapjoy has content for the placement made by the latest load().
        return mPlacement.isContentAvailable();
    }

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener
            customEventInterstitialListener, Map<String, Object> localExtras,
                                    Map<String, String> serverExtras) {
        contextWeakReference = new WeakReference<Context>(context);
        tapjoyInterstitialCallbackRouter = TapjoyInterstitialCallbackRouter.getInstance();
        mAdLoadTimeStamp = System.currentTimeMillis();
        // Only the presence of appId and placementId is checked. The failure goes to the listener
        // passed in, because it is not yet registered in the router.
        if(!extrasAreValid(serverExtras)){
            customEventInterstitialListener.onInterstitialFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        appId = serverExtras.get("appId");
        placementId = serverExtras.get("placementId");
        mVideoType = serverExtras.get(VIDEO_TYPE_KEY);
        mCurrencyName = serverExtras.get(CURRENCY_NAME_KEY);
        mAmount = serverExtras.get(AMOUNT_KEY);
        mPassScan = serverExtras.get(PASS_SCAN_KEY);
        mSdkKey = serverExtras.get("Sdk_Key");
        mAdUnitId = (String) localExtras.get("com_mopub_ad_unit_id");
        payload = (String) localExtras.get("Bidding-Payload");
        mParams = serverExtras.toString();

        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("TJC_OPTION_USER_ID", "true");
        // Registered before connecting, so connect and placement callbacks can find the listener
        // by placementId.
        tapjoyInterstitialCallbackRouter.addListener(placementId,customEventInterstitialListener);
        // Currency and amount may be null. onVideoComplete then skips the reward.
        TapJoyPidRewardPara tapJoyPidRewardPara = new TapJoyPidRewardPara(mCurrencyName,mAmount);
        tapjoyInterstitialCallbackRouter.addPidListener(placementId,tapJoyPidRewardPara);
        // Connects only when the SDK is not connected and this key is not yet recorded as
        // initialised. If either check fails, it loads immediately.
        if(!Tapjoy.isConnected() && !AppKeyManager.getInstance().isInited(mSdkKey,AppKeyManager.AdType.INTERSTITIALVIDEO)){
            // Privacy settings must be in place before connect is called.
            suportGDPR(context,localExtras);
            if (TradPlus.getUserId() != null && TradPlus.getUserId().length() > 0) {
                Tapjoy.setUserID(TradPlus.getUserId());
            }
            // The context must be an Activity, since the cast throws ClassCastException for any
            // other Context.
            Tapjoy.setActivity((Activity) context);
            Tapjoy.connect((Activity) context, mSdkKey, connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    Log.d("TradPlus", "Tapjoy connect success，placementId is " + placementId);
                    // create content for video interstitial ad
                    load();
                    // Recording the key lets later loads skip connect. An empty key is never
                    // recorded.
                    if(!TextUtils.isEmpty(mSdkKey)){
                        AppKeyManager.getInstance().addAppKey(mSdkKey,AppKeyManager.AdType.INTERSTITIALVIDEO);
                    }
                }
                @Override
                public void onConnectFailure() {
                    Log.d("TradPlus", "Tapjoy connect call failed，placementId is " + placementId);
                    tradPlusErrorCode = TradPlusErrorCode.INIT_FAILED;
                    tradPlusErrorCode.setErrormessage("Tapjoy connect call failed");
                    // Unlike the other callbacks, this one calls the listener without a null
                    // check.
                    tapjoyInterstitialCallbackRouter.getListener(placementId).onInterstitialFailed(tradPlusErrorCode);
                }
            });
        }else {
            load();
        }
    }

    /**
     * Returns early for null or empty localExtras. Each setting is applied only when its key is
     * present.
     */
    private void suportGDPR(Context mContext, Map<String, Object> localExtras) {
        if (localExtras == null || localExtras.size() <= 0)
            return;
        TJPrivacyPolicy privacyPolicy = Tapjoy.getPrivacyPolicy();
        if (localExtras.containsKey("gdpr_consent") && localExtras.containsKey("isue")) {
            // The value must be an Integer. Example: gdpr_consent=0 with isue=true marks the user
            // as subject to GDPR with consent "1". Any other integer gives "0". Both keys must be
            // present.
            boolean consent = (Integer) localExtras.get("gdpr_consent") == 0 ? true : false;
            boolean isUE = (boolean)localExtras.get("isue");
            Log.i("gdpr", "suportGDPR: " + consent + ":isUe:" + isUE);
            privacyPolicy.setSubjectToGDPR(isUE);
            privacyPolicy.setUserConsent(consent ? "1" : "0");
        }
        Log.i("TapJoyInterstitialVideo", "suportGDPR ccpa: " + localExtras.get("CCPA") + ":COPPA:" + localExtras.get("COPPA"));
        if (localExtras.containsKey("COPPA")) {
            // The value must be a Boolean. It is passed unchanged to setBelowConsentAge.
            boolean closeCoppa = (Boolean) (localExtras.get("COPPA"));
            privacyPolicy.setBelowConsentAge(closeCoppa);
        }
        if (localExtras.containsKey("CCPA")) {
            boolean openccpa = (Boolean) (localExtras.get("CCPA"));
            // CCPA true sets the US privacy string "1YYY" and false sets "1YNN".
            if (openccpa) {
                privacyPolicy.setUSPrivacy("1YYY");
            } else {
                privacyPolicy.setUSPrivacy("1YNN");
            }
        }
    }

    /**
     * Does nothing. The placement and the router entries are left in place.
     */
    @Override
    protected void onInvalidate() {

    }

    /**
     * Shows without checking isContentAvailable. Show, click and dismiss events come back through
     * the two Tapjoy listeners.
     */
    @Override
    protected void showInterstitial() {
        if (mPlacement != null) {
            mPlacement.showContent();
        } else {
            if(tapjoyInterstitialCallbackRouter.getListener(placementId) != null){
                tapjoyInterstitialCallbackRouter.getListener(placementId).onInterstitialFailed(TradPlusErrorCode.SHOW_FAILED);
            }
        }

    }

    /**
     * No lifecycle callbacks are forwarded to this adapter.
     */
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    /**
     * Checks only that the keys exist, so a null or empty value still passes.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras) {
        return (serverExtras.containsKey("appId")
                && serverExtras.containsKey("placementId"));
    }
}
