/*
 * Serves MoPub native ads as TradPlus StaticNativeAd objects built from list-item layouts. Each
 * loadNativeAd call creates a fresh MopubNativeAd, which initializes the MoPub SDK once per
 * placement id, applying GDPR consent first. It then requests an ad with a static and a video
 * renderer registered, and copies the returned ad's text, image URLs and click URL into its own
 * fields before reporting onNativeAdLoaded. Clicks go through the listener that prepare sets on
 * the host view, which opens the stored click URL and reports the click.
 */
package com.tradplus.ads.mopub;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.VideoNativeAd;
import com.mopub.nativeads.ViewBinder;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;
import com.tradplus.ads.nativeads.CustomEventNative;
import com.tradplus.ads.nativeads.NativeClickHandler;
import com.tradplus.ads.nativeads.StaticNativeAd;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MopubListNative extends CustomEventNative {
    private WeakReference<Context> mContextWeakReference;
    @Override
    protected void loadNativeAd(Context context, CustomEventNativeListener customEventNativeListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // A new MopubNativeAd per call keeps each request's listener and MoPubNative apart from
        // earlier ones.
        MopubNativeAd mopubNativeAd = new MopubNativeAd();
        mopubNativeAd.loadAd(context, customEventNativeListener, localExtras, serverExtras);
    }

    private static boolean extrasAreValid(Map<String, String> serverExtras) {
        return serverExtras.containsKey("placementId");
    }

    /**
     * Resolves a view id by name in the app's package; returns 0 when no such id exists.
     */
    private static int returnLayoutID(Context context, String id) {
        return context.getResources().getIdentifier(id, "id", context.getPackageName());
    }

    /**
     * Serves as both loader and result: startLoad fills its fields, and this same object is passed
     * to onNativeAdLoaded.
     */
    static class MopubNativeAd extends StaticNativeAd {

        private com.mopub.nativeads.MoPubNative mMoPubNative;
        private CustomEventNativeListener mCustomEventNativeListener;
        /**
         * Held weakly so a loaded ad kept around does not keep its Context alive; a click after
         * the Context is collected does nothing.
         */
        private WeakReference<Context> mContextWeakReference;

        public void loadAd(Context context, CustomEventNativeListener customEventNativeListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
            mCustomEventNativeListener = customEventNativeListener;
            mContextWeakReference = new WeakReference<>(context);
            if (extrasAreValid(serverExtras)) {
                final String adUnitId = serverExtras.get("placementId");
                // On the first load for a placement id, consent is applied and the SDK is
                // initialized, and the request starts only inside the init callback; later loads
                // start at once. The id is recorded only when non-empty, so an empty id
                // initializes again every time.
                if (!AppKeyManager.getInstance().isInited(adUnitId, AppKeyManager.AdType.NATIVE)){
                    suportGDPR(context, localExtras);
                    com.mopub.common.MoPub.initializeSdk(context, new SdkConfiguration.Builder(adUnitId).build(), new SdkInitializationListener() {
                        @Override
                        public void onInitializationFinished() {
                            if (!TextUtils.isEmpty(adUnitId)){
                                AppKeyManager.getInstance().addAppKey(adUnitId, AppKeyManager.AdType.NATIVE);
                            }
                            startLoad(context, adUnitId);
                        }
                    });
                }else{
                    startLoad(context, adUnitId);
                }
            }else {
                mCustomEventNativeListener.onNativeAdFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        }

        private void startLoad(Context context, String adUnitId){
            mMoPubNative = new com.mopub.nativeads.MoPubNative(context, adUnitId, new com.mopub.nativeads.MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    // The two instanceof checks are independent, and each copies the fields its ad
                    // type offers. A null star rating becomes 0, and video ads never set a rating.
                    // If the ad is neither type, no fields are filled but onNativeAdLoaded still
                    // fires.
                    if (nativeAd.getBaseNativeAd() instanceof com.mopub.nativeads.StaticNativeAd) {
                        com.mopub.nativeads.StaticNativeAd ad = (com.mopub.nativeads.StaticNativeAd) nativeAd.getBaseNativeAd();
                        setTitle(ad.getTitle());
                        setIconImageUrl(ad.getIconImageUrl());
                        setMainImageUrl(ad.getMainImageUrl());
                        setStarRating(ad.getStarRating() == null ? 0d : ad.getStarRating());
                        setCallToAction(ad.getCallToAction());
                        setText(ad.getText());
                        setPrivacyInformationIconImageUrl(ad.getPrivacyInformationIconImageUrl());
                        setClickDestinationUrl(ad.getClickDestinationUrl());
                    }
                    if (nativeAd.getBaseNativeAd() instanceof VideoNativeAd){
                        VideoNativeAd ad = (VideoNativeAd) nativeAd.getBaseNativeAd();
                        setTitle(ad.getTitle());
                        setText(ad.getText());
                        setIconImageUrl(ad.getIconImageUrl());
                        setMainImageUrl(ad.getMainImageUrl());
                        setCallToAction(ad.getCallToAction());
                        setPrivacyInformationIconImageUrl(ad.getPrivacyInformationIconImageUrl());
                        setClickDestinationUrl(ad.getClickDestinationUrl());
                    }
                    if (mCustomEventNativeListener != null) {
                        mCustomEventNativeListener.onNativeAdLoaded(MopubNativeAd.this);
                    }
                }

                @Override
                public void onNativeFail(NativeErrorCode nativeErrorCode) {
                    // The MoPub error code is handed to MopubErrorUtil together with
                    // NETWORK_NO_FILL to produce the TradPlus code.
                    mCustomEventNativeListener.onNativeAdFailed(MopubErrorUtil.getTradPlusNativeErrorCode(TradPlusErrorCode.NETWORK_NO_FILL, nativeErrorCode));
                }
            });

            // Both layouts and every view id are looked up by name in the app's resources, and a
            // missing name yields 0.
            int layoutId = context.getResources().getIdentifier("mopub_native_ad_list_item", "layout", context.getPackageName());
            int videoLayoutId = context.getResources().getIdentifier("mopub_video_ad_list_item", "layout", context.getPackageName());
            final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(layoutId)
                    .titleId(returnLayoutID(context, "native_title"))
                    .textId(returnLayoutID(context, "native_text"))
                    .mainImageId(returnLayoutID(context, "mopub_native_main_image"))
                    .iconImageId(returnLayoutID(context, "native_icon_image"))
                    .callToActionId(returnLayoutID(context, "native_cta"))
                    .privacyInformationIconImageId(returnLayoutID(context, "native_privacy_information_icon_image"))
                    .build());
            MoPubVideoNativeAdRenderer moPubVideoNativeAdRenderer = new MoPubVideoNativeAdRenderer(new MediaViewBinder.Builder(videoLayoutId)
                    .titleId(returnLayoutID(context, "native_title"))
                    .textId(returnLayoutID(context, "native_text"))
                    .mediaLayoutId(returnLayoutID(context, "native_media_layout"))
                    .iconImageId(returnLayoutID(context, "native_icon_image"))
                    .callToActionId(returnLayoutID(context, "native_cta"))
                    .privacyInformationIconImageId(returnLayoutID(context, "native_privacy_information_icon_image"))
                    .build());
            // Both renderers are registered before makeRequest, so a returned ad can be rendered
            // as either the static or the video type.
            mMoPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
            mMoPubNative.registerAdRenderer(moPubVideoNativeAdRenderer);
            mMoPubNative.makeRequest();
        }

        @Override
        public void prepare(final View view) {
            // The whole view becomes the click target, replacing any click listener it already
            // had.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = mContextWeakReference.get();
                    if (context == null) {
                        return;
                    }
                    NativeClickHandler clickHandler = new NativeClickHandler(context);
                    // Opens the URL copied from the loaded ad, then reports the click under the
                    // network name MoPub.
                    clickHandler.openClickDestinationUrl(getClickDestinationUrl(), v);
                    if (mCustomEventNativeListener != null) {
                        mCustomEventNativeListener.onNativeAdClicked("MoPub");
                    }
                }

            });
        }

        @Override
        public void clear(View view) {

        }

        @Override
        public void destroy() {

        }
    }

    /**
     * Acts only when both gdpr_consent and isue are present; gdpr_consent must hold an Integer and
     * isue a Boolean, or the casts throw. A consent value of 0 grants consent, any other value
     * revokes it, and isue is only logged.
     */
    private static void suportGDPR(Context context, Map<String, Object> localExtras){
        if (localExtras != null && localExtras.size() > 0){

            boolean isAgreeGDPR = false;
            if (localExtras.containsKey("gdpr_consent") && localExtras.containsKey("isue")){
                boolean isUe = (Boolean) localExtras.get("isue");
                // a consent value of 0 means the user agreed
                if (((int)localExtras.get("gdpr_consent")) == 0){
                    isAgreeGDPR = true;
                }
                Log.i("gdpr","suportGDPR: "+isAgreeGDPR+":isUe:"+isUe);

                final PersonalInfoManager personalInformationManager = com.mopub.common.MoPub.getPersonalInformationManager();
                if(personalInformationManager != null){
                    if(isAgreeGDPR){
                        personalInformationManager.grantConsent();
                    }else{
                        personalInformationManager.revokeConsent();
                    }
                }
            }
        }
    }
}
