/*
 * Wraps a MoPub native ad so TradPlus can load it through the CustomEventAdView contract.
 * loadAdView keeps the context behind a weak reference and does one-time GDPR and SDK setup per
 * placement id under the NATIVE type, then calls startLoad. startLoad builds a MoPubNative with a
 * network listener, registers a static renderer and a video renderer whose layouts and view ids
 * are looked up by name in the app's resources, and sends the request. When an ad loads, the
 * listener either renders it or hands over an empty placeholder View, then reports the raw ad;
 * failures are converted to TradPlus error codes.
 */
package com.tradplus.ads.mopub;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.TradPlusAdPosition;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Mopub中原生广告的实例
 */
class MoPubTwitterNative extends CustomEventAdView {

    public static final String ADPOSITION_KEY = "adPosition";

    private CustomEventAdViewListener mNativeListener;
    private String mAdUnitId;
    private String mParams;
    private long mAdLoadTimeStamp;
    private float density;
    private com.mopub.nativeads.MoPubNative mMoPubNative;
    /**
     * Held weakly so a pending ad callback does not keep the context alive; if it has been
     * collected, the callbacks return early.
     */
    private WeakReference<Context> mContextWeakReference;
    private int screen_w, mAdWidth,mAdHeight;
    private Map<String,TradPlusAdPosition> mAdPostion;

    private boolean extrasAreValid(Map<String, String> serverExtras) {
        // Only checks that the key is present, so an empty or null id passes, unlike the length
        // check in the interstitial adapters.
        return serverExtras.containsKey("placementId");
    }


    private boolean localExtrasAreValid(Map<String, Object> localExtras) {
        return localExtras.get("com_mopub_ad_width") instanceof Integer
                && localExtras.get("com_mopub_ad_height") instanceof Integer;
    }

    @Override
    protected void loadAdView(final Context context,final CustomEventAdViewListener customEventAdViewListener, final Map<String, Object> localExtras, final Map<String, String> serverExtras) {

        mNativeListener = customEventAdViewListener;
        mContextWeakReference = new WeakReference<>(context);
        if (extrasAreValid(serverExtras)) {
            final String placementId = serverExtras.get("placementId");

            // Optional layout names; null or empty values select the default layouts in startLoad,
            // and a non-String value throws ClassCastException.
            final String mAdLayoutName = (String) localExtras.get("com_mopub_ad_layout_name");
            final String mAdLayoutNameEX = (String) localExtras.get("com_mopub_ad_layout_name_ex");
            if(!AppKeyManager.getInstance().isInited(placementId, AppKeyManager.AdType.NATIVE)){
                suportGDPR(context ,localExtras);
                final SdkConfiguration configuration =
                        new SdkConfiguration.Builder(placementId)
                                .build();
                MoPub.initializeSdk(context, configuration, new SdkInitializationListener() {
                    @Override
                    public void onInitializationFinished() {
                        if(!TextUtils.isEmpty(placementId)){
                            AppKeyManager.getInstance().addAppKey(placementId, AppKeyManager.AdType.NATIVE);
                        }

                        startLoad(context, placementId, mAdLayoutName ,mAdLayoutNameEX);
                    }
                });
            }else{
                startLoad(context, placementId, mAdLayoutName ,mAdLayoutNameEX);
            }


        } else {
            mNativeListener.onAdViewFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }


    }

    /**
     * Returns a view id from the app package by name; for example, "native_title" gives that id if
     * the app defines it. It returns 0 both when the name is unknown and when the context has been
     * collected.
     */
    private int returnLayoutID(String layoutName){
        Context mContext = mContextWeakReference.get();
        if(mContext == null){
            return 0;
        }
        return mContext.getResources().getIdentifier(layoutName,"id", mContext.getPackageName());
    }

    private void startLoad(final Context context, String placementId, final String mAdLayoutName, final String mAdLayoutNameEX){
        mMoPubNative = new com.mopub.nativeads.MoPubNative(context, placementId, new com.mopub.nativeads.MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                // Set up a listener for when this native ad is clicked.
                final NativeAd.MoPubNativeEventListener moPubNativeEventListener = new NativeAd.MoPubNativeEventListener() {
                    // This is called when the ad is clicked.
                    @Override
                    public void onClick(final View view) {
                        // A click on the rendered ad is reported as onAdViewClicked.
                        mNativeListener.onAdViewClicked();
                    }

                    // This is called when the impression is tracked.
                    @Override
                    public void onImpression(final View view) {
                        if(mNativeListener != null){
                            // MoPub's impression is reported to TradPlus as onAdViewExpanded.
                            mNativeListener.onAdViewExpanded();
                        }


                    }
                };

                // Prepare to render the ad in a AdapterHelper.
                Context context = mContextWeakReference.get();
                // If the context is gone, the loaded ad is dropped and no load or failure callback
                // reaches TradPlus.
                if(context == null){
                    return;
                }
                // A custom layout name makes this code render the view through AdapterHelper and
                // attach the click and impression forwarding. Without one, the host gets an empty
                // View and no forwarding is set.
                if (!TextUtils.isEmpty(mAdLayoutName)) {
                    View nativeAdView = new AdapterHelper(context, 0, 2)
                            .getAdView(null, null, nativeAd, new ViewBinder.Builder(0).build());
                    // Assign click and impression listeners.
                    nativeAd.setMoPubNativeEventListener(moPubNativeEventListener);
                    if (mNativeListener != null) {
                        mNativeListener.onAdViewLoaded(nativeAdView);
                    }
                } else {
                    if (mNativeListener != null) {
                        mNativeListener.onAdViewLoaded(new View(context));
                    }
                }
                // After either branch, the underlying native ad is also handed to the listener.
                if (mNativeListener != null) {
                    mNativeListener.onAdsSourceLoaded(nativeAd.getBaseNativeAd());
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // Native error codes are converted through MopubErrorUtil, with NETWORK_NO_FILL
                // passed along.
                mNativeListener.onAdViewFailed(MopubErrorUtil.getTradPlusNativeErrorCode(TradPlusErrorCode.NETWORK_NO_FILL, errorCode));
            }
        });

        // Looks up a layout resource by name, falling back to "mopub_native_ad_list_item" when no
        // name is given; a name that does not exist gives 0.
        int layout = context.getResources().getIdentifier(TextUtils
                .isEmpty(mAdLayoutName) ? "mopub_native_ad_list_item" : mAdLayoutName, "layout", context.getPackageName());
        // Same lookup for the video layout, with "mopub_video_ad_list_item" as the fallback.
        final int layout_video = context.getResources().getIdentifier(TextUtils
                .isEmpty(mAdLayoutNameEX) ? "mopub_video_ad_list_item" : mAdLayoutNameEX, "layout", context.getPackageName());

        // Each view id is looked up by name through returnLayoutID, so a view missing from the
        // app's resources is bound as id 0.
        final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(layout)
                        .titleId(returnLayoutID("native_title"))
                        .textId(returnLayoutID("native_text"))
                        .mainImageId(returnLayoutID("mopub_native_main_image"))
                        .iconImageId(returnLayoutID("native_icon_image"))
                        .callToActionId(returnLayoutID("native_cta"))
                        .privacyInformationIconImageId(returnLayoutID("native_privacy_information_icon_image"))
                        .build());

        // The video renderer uses a media layout where the static renderer uses a main image.
        final MoPubVideoNativeAdRenderer moPubVideoNativeAdRenderer2 = new MoPubVideoNativeAdRenderer(
                new MediaViewBinder.Builder(layout_video)
                        .titleId(returnLayoutID("native_title"))
                        .textId(returnLayoutID("native_text"))
                        .mediaLayoutId(returnLayoutID("native_media_layout"))
                        .iconImageId(returnLayoutID("native_icon_image"))
                        .callToActionId(returnLayoutID("native_cta"))
                        .privacyInformationIconImageId(returnLayoutID("native_privacy_information_icon_image"))
                        .build());

        // Register the AdRenderer to the MoPubNative object so we can render our ad
        mMoPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
        // Both renderers are registered so MoPub can pick the one that supports the returned ad.
        mMoPubNative.registerAdRenderer(moPubVideoNativeAdRenderer2);

        // Sent only after the renderers are registered, so the loaded ad can be matched to one of
        // them.
        mMoPubNative.makeRequest();
    }

    private void suportGDPR(final Context context , Map<String, Object> localExtras){
        //处理GDPR
        if(localExtras != null && localExtras.size() > 0){
            // Same rule as the other adapters: both keys are required, and a gdpr_consent of 0
            // grants consent while any other int revokes it.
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

    @Override
    protected void onInvalidate() {
        // Destroys the MoPubNative request object; the field keeps its reference.
        if(mMoPubNative != null){
            mMoPubNative.destroy();
        }
    }
}
