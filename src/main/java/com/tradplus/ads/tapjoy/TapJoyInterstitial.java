/*
 * Loads and shows a Tapjoy interstitial for the TradPlus mediation layer. loadInterstitial reads
 * the server and local extras and registers the caller's listener with the shared
 * TapjoyInterstitialCallbackRouter under the placement id. If the SDK is not yet connected, it
 * applies privacy settings and connects, and requests the placement only once the connection
 * succeeds. Otherwise it requests the placement straight away. On both paths a bidding payload
 * becomes auction data. The shared placementListener sends Tapjoy events back through the router,
 * and showInterstitial and isReadyInterstitial work only after a load has stored mPlacement.
 */
package com.tradplus.ads.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.Tapjoy;
import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.mobileads.CustomEventInterstitial;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * The Tapjoy interstitial is a custom event interstitial that displays Tapjoy placement content.
 */
public class TapJoyInterstitial extends CustomEventInterstitial {

    /**
     * Keys of the server extras read when an ad is loaded.
     */
    public static final String PASS_SCAN_KEY = "passScan";
    /**
     * Server-extra keys are read into fields at load time; the video-type key is spelled
     * "vedioType" and must match the server's key exactly.
     */
    public static final String AMOUNT_KEY = "amount";
    public static final String VIDEO_TYPE_KEY = "vedioType";
    public static final String CURRENCY_NAME_KEY = "currencyName";

    private long mAdLoadTimeStamp;
    private String mAdUnitId;
    private String mPassScan;
    private String mVideoType;
    private String mAmount;
    private String mCurrencyName;
    private String appId;
    private String placementId;
    private String mSdkKey;
    private String mParams;
    private String payload;
    /**
     * The router is a singleton shared by all instances, so a listener registered under a
     * placement id here receives events for any placement with that name.
     */
    private TapjoyInterstitialCallbackRouter tapjoyInterstitialCallbackRouter;
    private TradPlusErrorCode  tradPlusErrorCode;
    /**
     * Set by whichever load path reaches Tapjoy.getPlacement; it stays null until then, which is
     * what showInterstitial and isReadyInterstitial check.
     */
    private TJPlacement mPlacement;
    private WeakReference<Context> contextWeakReference;
    private TJPlacement examplePlacement;


    /**
     * Checks that the server extras contain the app id and the placement id.
     */
    private boolean extrasAreValid(Map<String, String> extras) {
        // Only presence is checked: a key mapped to null or an empty string still passes.
        return extras.containsKey("appId") && extras.containsKey("placementId");
    }

    /**
     * Returns true when there is nothing to apply or the data was applied, and false when the
     * payload can't be used. For example, a payload {"id":"a","ext_data":"b"} gives a map with
     * both entries, while {"id":"a"} makes getString throw and returns false.
     */
    private boolean applyAuctionData(TJPlacement placement) {
        if (TextUtils.isEmpty(payload)) {
            return true;
        }
        Map<String, String> auctionData = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(payload);
            auctionData.put("id", jsonObject.getString("id"));
            auctionData.put("ext_data", jsonObject.getString("ext_data"));
        } catch (Exception e) {
            return false;
        }
        // Auction data is set on the placement only after both values parsed, so a half-filled map
        // is never applied.
        placement.setAuctionData(auctionData);
        return true;
    }

    private void initTapJoyData(final Activity activity, Hashtable<String, Object> hashtable) {
        // TradPlus.getUserId() is read twice; an empty or null user id leaves the Tapjoy user id
        // unset.
        if (TradPlus.getUserId() != null && TradPlus.getUserId().length() > 0) {
            Tapjoy.setUserID(TradPlus.getUserId());
        }
        // The activity is handed to Tapjoy before connect, and the load path casts the context to
        // Activity, so loading from a non-Activity context throws.
        Tapjoy.setActivity(activity);
        Tapjoy.connect(activity, mSdkKey, hashtable, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                Log.d("TradPlus", "Tapjoy connect success\uff0cplacementId is " + placementId);
                // On the connect path the bidding payload is applied as auction data before the
                // placement is requested.
                mPlacement = Tapjoy.getPlacement(placementId, placementListener);
                // The placement is requested only if the payload was empty or valid; otherwise the
                // load fails with ADAPTER_CONFIGURATION_ERROR, and no request is made.
                if (applyAuctionData(mPlacement)) {
                    mPlacement.requestContent();
                } else if (tapjoyInterstitialCallbackRouter.getListener(placementId) != null) {
                    tapjoyInterstitialCallbackRouter.getListener(placementId).onInterstitialFailed(
                            TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
                }
                // Records the SDK key as initialised for interstitials in AppKeyManager, the same
                // manager the load path consults before deciding to connect again.
                if (!TextUtils.isEmpty(mSdkKey)){
                    AppKeyManager.getInstance().addAppKey(mSdkKey,
                            AppKeyManager.AdType.INTERSTITIAL);
                }
            }

            @Override
            public void onConnectFailure() {
                Log.d("TradPlus", "Tapjoy connect call failed\uff0cplacementId is " + placementId);
                // The error code is kept in a field and given a message before it is forwarded to
                // the listener for this placement.
                tradPlusErrorCode = TradPlusErrorCode.INIT_FAILED;
                tradPlusErrorCode.setErrormessage("Tapjoy connect call failed");
                tapjoyInterstitialCallbackRouter.getListener(placementId).onInterstitialFailed(tradPlusErrorCode);
            }
        });

    }


    /**
     * Loads a Tapjoy interstitial ad.
     * @param context               The context used to load the ad.
     * @param customEventInterstitialListener        The callback to notify of the ad's events.
     * @param localExtras Local extras, including privacy settings and the bidding payload.
     * @param serverExtras Server extras sent back with the ad.
     */
    @Override
    protected void loadInterstitial(final Context context,
                                    CustomEventInterstitialListener customEventInterstitialListener,
                                    Map<String, Object> localExtras,
                                    Map<String, String> serverExtras) {

        // The timestamp is taken before validation, so it is also set for loads that fail at once.
        contextWeakReference = new WeakReference<>(context);
        mAdLoadTimeStamp = System.currentTimeMillis();


        // Missing ids fail the load at once, before any listener is registered or any SDK call is
        // made.
        if (!extrasAreValid(serverExtras)) {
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
        // Both localExtras values are cast to String, so a value of another type throws
        // ClassCastException.
        mAdUnitId = (String) localExtras.get("com_mopub_ad_unit_id");

        payload = (String) localExtras.get("Bidding-Payload");
        // Keeps a text form of all server extras, taken from Map.toString().
        mParams = serverExtras.toString();

        // Register the listener so later events for this placement can be forwarded to it
        tapjoyInterstitialCallbackRouter = TapjoyInterstitialCallbackRouter.getInstance();
        // Registering under placementId replaces any earlier listener for the same id, so a second
        // load of one placement redirects its events.
        tapjoyInterstitialCallbackRouter.addListener(placementId, customEventInterstitialListener);
        Hashtable<String, Object> connectFlags = new Hashtable<>();
        connectFlags.put("TJC_OPTION_USER_ID", "true");
        // The connect path runs only when the SDK is neither connected nor marked as initialised
        // for this key. Privacy settings are applied only on this path, and the placement is
        // requested later from onConnectSuccess.
        if (!Tapjoy.isConnected() && !AppKeyManager.getInstance().isInited(mSdkKey, AppKeyManager.AdType.INTERSTITIAL)) {
            suportGDPR(context, localExtras);
            initTapJoyData((Activity) context, connectFlags);
        } else {
            // Reuses the existing connection and creates the placement immediately with the shared
            // listener.
            mPlacement = Tapjoy.getPlacement(placementId, placementListener);
            if (!TextUtils.isEmpty(payload)) {
                Map<String, String> auctionData = new HashMap<>();
                // A payload without "id" or "ext_data", or one that is not JSON, fails the load.
                try {
                    JSONObject jsonObject = new JSONObject(payload);
                    String id = jsonObject.getString("id");
                    String ext_data = jsonObject.getString("ext_data");
                    auctionData.put("id", id);
                    auctionData.put("ext_data", ext_data);
                } catch (Exception e) {
                    customEventInterstitialListener.onInterstitialFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
                    return;
                }

                // Same rule as applyAuctionData, except that a bad payload is reported to the
                // listener passed in, not through the router.
                mPlacement.setAuctionData(auctionData);
            }
            // requestContent runs with or without auction data. The result comes back through
            // placementListener: onContentReady on success, and onRequestSuccess without content
            // or onRequestFailure on failure.
            mPlacement.requestContent();
        }
    }

    private void suportGDPR(Context context, Map<String, Object> localExtras) {

        // Null or empty local extras leave the Tapjoy privacy policy unchanged.
        if (localExtras != null && localExtras.size() > 0) {
            TJPrivacyPolicy tjPrivacyPolicy = Tapjoy.getPrivacyPolicy();
            if (localExtras.containsKey("gdpr_consent") && localExtras.containsKey("isue")) {
                // Both keys must be present. gdpr_consent must be an Integer and isue a Boolean,
                // or the casts throw.
                int gdpr_consent = (int) localExtras.get("gdpr_consent");
                // A gdpr_consent of 0 counts as consent, so 0 sets user consent "1" and any other
                // value, such as 1 or 2, sets "0".
                boolean isGDPR = gdpr_consent == 0;
                boolean isUe = (boolean) localExtras.get("isue");
                Log.i("gdpr", "suportGDPR: " + isGDPR + ":isUe:" + isUe);
                // The "isue" flag alone decides whether the user is subject to GDPR.
                tjPrivacyPolicy.setSubjectToGDPR(isUe);
                tjPrivacyPolicy.setUserConsent(isGDPR ? "1" : "0");
            }
            Log.i("TapJoyInterstitial", "suportGDPR ccpa: " + localExtras.get("CCPA") + ":COPPA:" + localExtras.get("COPPA"));
            if (localExtras.containsKey("COPPA")) {
                // COPPA must be a Boolean; true marks the user as below the consent age.
                tjPrivacyPolicy.setBelowConsentAge((boolean) localExtras.get("COPPA"));
            }
            if (localExtras.containsKey("CCPA")) {
                // CCPA must be a Boolean; true and false each select their own US privacy string.
                boolean isCCPA = (boolean) localExtras.get("CCPA");
                if (isCCPA) {
                    tjPrivacyPolicy.setUSPrivacy("1YYY");
                } else {
                    tjPrivacyPolicy.setUSPrivacy("1YNN");
                }
            }

        }
    }

    /**
     * Hook for showing an interstitial ad.  This is called when adapter wants to show an ad.
     */
    @Override
    protected void showInterstitial() {

        // Showing with no placement reports SHOW_FAILED instead of calling Tapjoy.
        if (mPlacement != null) {
            mPlacement.showContent();
        } else {
            if (tapjoyInterstitialCallbackRouter.getListener(placementId) != null) {
                tapjoyInterstitialCallbackRouter.getListener(placementId).onInterstitialFailed(
                        TradPlusErrorCode.SHOW_FAILED);
            }
        }
    }

    @Override
    protected boolean isReadyInterstitial() {
        // Returns false until a load has created the placement; after that it reports whether
        // Tapjoy has content ready.
        if (null == mPlacement) {
            return false;
        }
        return mPlacement.isContentAvailable();
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        // Returning null means the adapter registers no activity lifecycle callbacks.
        return null;
    }

    @Override
    protected void onInvalidate() {

    }



    /**
     * One listener object serves both load paths. Each event looks up the router by
     * placement.getName(), while the log lines print the placementId field.
     */
    TJPlacementListener placementListener = new TJPlacementListener() {
        //Called when interstitial content is dismissed.
        public void onContentDismiss(TJPlacement placement) {
            Log.d("TradPlus",
                    "Tapjoy interstitial ad closed\uff0cthe placementId is "
                            + placementId);
                // If no listener is registered for the placement name, the event is logged and
                // dropped.
                if(tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
                    tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialDismissed();
                }
        }

        // Called when interstitial content is loaded and ready to be shown.
        @Override
        public void onContentReady(TJPlacement placement) {
            Log.d("TradPlus",
                    "Tapjoy interstitial ad loaded successfully\uff0cthe placementId is "
                            + placementId);
                if(tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
                    tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialLoaded();
                }
        }

        //Called when interstitial content is shown.
        @Override
        public void onContentShow(TJPlacement placement) {
            Log.d("TradPlus",
                    "Showing Tapjoy interstitial ad\uff0cthe placementId is "
                            + placementId);
                if(tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
                    tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialShown();
                }
        }

        // Purchase and reward requests from the content are ignored and not forwarded.
        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
        }

        // Called when interstitial content is clicked.
        @Override
        public void onClick(TJPlacement placement) {
            Log.d("TradPlus",
                    "Tapjoy interstitial ad clicked\uff0cthe placementId is "
                            + placementId);
                if(tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
                    tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialClicked();
                }
        }

        //Called when the content request succeeded; reports no fill if no content is available.
        @Override
        public void onRequestSuccess(TJPlacement placement) {
            // A successful request with no content is reported as NETWORK_NO_FILL. A successful
            // load is reported only by onContentReady.
            if(!placement.isContentAvailable()){
                Log.d("TradPlus",
                        "Tapjoy request call failed\uff0cthe placementId is "
                                + placementId);
                if(tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
                    tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialFailed(
                            TradPlusErrorCode.NETWORK_NO_FILL);
                }
            }
        }

        //Called when the content request failed.
        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) {
            Log.d("TradPlus",
                    "Tapjoy request call failed\uff0cthe placementId is "
                            + placementId);
            if(tapjoyInterstitialCallbackRouter.getListener(placement.getName()) != null) {
                // Passes NETWORK_NO_FILL and the Tapjoy error to TapjoyErrorUtil, and forwards the
                // code it returns.
                tapjoyInterstitialCallbackRouter.getListener(placement.getName()).onInterstitialFailed(
                        TapjoyErrorUtil.getTradPlusErrorCode(
                                TradPlusErrorCode.NETWORK_NO_FILL,
                                error));
            }
        }
    };

}
