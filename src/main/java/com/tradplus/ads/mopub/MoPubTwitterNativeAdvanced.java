/*
 * Loads one MoPub native ad into a layout chosen by name and hands the filled view back through a
 * CustomEventAdViewListener. loadAdView checks the server and local extras and inflates the named
 * layout. It initializes the MoPub SDK once per ad unit id, applying GDPR consent first. It then
 * wires the layout's title, body, call-to-action and icon, plus a new main image, label and logo
 * view, into a MoPubNative before calling loadAd. The instance registers itself as that
 * MoPubNative's listener, so load, failure, click and expand events return through the callback
 * methods and go on to mNativeListener; onInvalidate detaches and destroys the MoPubNative.
 */
package com.tradplus.ads.mopub;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mopub.common.SdkConfiguration;
import com.mopub.common.privacy.PersonalInfoManager;
import com.tradplus.ads.common.util.Views;
import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.mobileads.util.AppKeyManager;

import java.util.Map;

class MoPubTwitterNativeAdvanced  extends CustomEventAdView implements MoPubNative.NativeAdListener {

    /**
     * Set at the start of each loadAdView call and read by every callback; the callbacks forward
     * nothing while it is null.
     */
    private CustomEventAdViewListener mNativeListener;
    /**
     * Created only after every configuration check passes, so it stays null when loadAdView fails
     * early; onInvalidate relies on that null check.
     */
    private MoPubNative mMoPubNative;
    private int mAdWidth;
    private int mAdHeight;
    /**
     * Screen density used to turn the label and logo margins from dp into pixels.
     */
    private float density;
    private long mAdLoadTimeStamp;
    private String mAdUnitId;
    private String mParams;
    private String mAdLayoutName;
    private RelativeLayout mNativeAdView;

    /**
     * Only the presence of the placementId key is checked; its value may still be null or empty.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras) {
        return serverExtras.containsKey("placementId");
    }

    /**
     * Both sizes must be boxed Integers because loadAdView unboxes them with a cast; a Long or
     * String value fails this check instead of throwing later.
     */
    private boolean localExtrasAreValid(Map<String, Object> localExtras){
        return (localExtras.get("com_mopub_ad_width") instanceof Integer)
                && (localExtras.get("com_mopub_ad_height") instanceof Integer);
    }

    /**
     * Acts only when both gdpr_consent and isue are present; gdpr_consent must hold an Integer and
     * isue a Boolean, or the casts throw. isue is only logged. A consent value of 0 grants consent
     * and any other value, such as 1, revokes it.
     */
    private void suportGDPR(Context context, Map<String, Object> localExtras){
        if (localExtras != null && localExtras.size() > 0){

            boolean isAgreeGDPR = false;
            if (localExtras.containsKey("gdpr_consent") && localExtras.containsKey("isue")){
                boolean isUe = (Boolean) localExtras.get("isue");
                // a consent value of 0 means the user agreed
                if (((int)localExtras.get("gdpr_consent")) == 0){
                    isAgreeGDPR = true;
                }
                Log.i("gdpr","suportGDPR: "+isAgreeGDPR+":isUe:"+isUe);

                // When MoPub returns no manager, consent is left untouched.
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

    /**
     * Fails with ADAPTER_CONFIGURATION_ERROR when placementId, the Integer size, or a non-empty
     * layout name is missing, when no layout has that name, or when the layout has no
     * native_main_image container. Every other failure comes back through the NativeAdListener
     * callbacks.
     */
    @Override
    protected void loadAdView(Context context, final CustomEventAdViewListener customEventAdViewListener,
                              Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mNativeListener = customEventAdViewListener;
        if (extrasAreValid(serverExtras)){
            // The placement id from the server extras is the unit the ad is requested for, while
            // the ad unit id read from the local extras below is what the SDK is initialized with
            // and what AppKeyManager tracks.
            String adUintId = serverExtras.get("placementId");
            LayoutInflater inflater;
            WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            density = context.getResources().getDisplayMetrics().density;
            if (localExtrasAreValid(localExtras)){
                mAdWidth = (Integer) localExtras.get("com_mopub_ad_width");
                mAdHeight = (Integer) localExtras.get("com_mopub_ad_height");
                // Only width and height were validated, so the unit id and layout name may be
                // null; a null or empty layout name ends in the configuration error of the else
                // branch below.
                mAdUnitId = (String) localExtras.get("com_mopub_ad_unit_id");
                mAdLayoutName = (String) localExtras.get("com_mopub_ad_layout_name");
                mParams = serverExtras.toString();
                mAdLoadTimeStamp = System.currentTimeMillis();
                if (mAdLayoutName != null && mAdLayoutName.length() > 0){
                    // getIdentifier returns 0 when no layout has that name; that case is
                    // reported as a configuration failure.
                    int layoutId = context.getResources().getIdentifier(mAdLayoutName,"layout",context.getPackageName());
                    if (layoutId == 0) {
                        mNativeListener.onAdViewFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
                        return;
                    }
                    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with no parent; the layout's root must be a RelativeLayout or the
                    // cast throws.
                    mNativeAdView = (RelativeLayout) inflater.inflate(layoutId, null);

                    // Consent is applied before initializeSdk, and the id is recorded only when
                    // non-empty, so an empty id repeats the initialization on every load.
                    if (!AppKeyManager.getInstance().isInited(mAdUnitId, AppKeyManager.AdType.NATIVEADVANCED)){
                        suportGDPR(context, localExtras);
                        // No init listener is passed, so the request below goes ahead without
                        // waiting for initialization to finish.
                        com.mopub.common.MoPub.initializeSdk(context, new SdkConfiguration.Builder(mAdUnitId).build(), null);
                        if (!TextUtils.isEmpty(mAdUnitId)){
                            AppKeyManager.getInstance().addAppKey(mAdUnitId, AppKeyManager.AdType.NATIVEADVANCED);
                        }
                    }

                    mMoPubNative = new MoPubNative(context);
                    mMoPubNative.setAdUnitId(adUintId);
                    mMoPubNative.setAdSize(mAdWidth, mAdHeight);

                    mMoPubNative.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
                    mMoPubNative.setNativeAdListener(this);

                    // These lookups return 0 when the name is absent, findViewById then yields
                    // null, and that null is passed to MoPubNative as is.
                    int titleId = context.getResources().getIdentifier("native_title", "id", context.getPackageName());
                    TextView nativeTitle = (TextView) mNativeAdView.findViewById(titleId);
                    mMoPubNative.setNativeAdTitle(nativeTitle);

                    int textId = context.getResources().getIdentifier("native_text", "id", context.getPackageName());
                    TextView nativeText = (TextView) mNativeAdView.findViewById(textId);
                    mMoPubNative.setNativeAdBody(nativeText);

                    int cta_buttonId = context.getResources().getIdentifier("native_cta_btn", "id", context.getPackageName());
                    Button ctaBtn = (Button) mNativeAdView.findViewById(cta_buttonId);
                    mMoPubNative.setNativeAdCallToActionBtn(ctaBtn);

                    int cta_textId = context.getResources().getIdentifier("native_cta_text", "id", context.getPackageName());
                    TextView ctaText = (TextView) mNativeAdView.findViewById(cta_textId);
                    mMoPubNative.setNativeAdCallToActionText(ctaText);

                    int imageId = context.getResources().getIdentifier("native_icon_image", "id", context.getPackageName());
                    ImageView nativeIcon = (ImageView) mNativeAdView.findViewById(imageId);
                    mMoPubNative.setNativeAdIcon(nativeIcon);

                    int main_id = context.getResources().getIdentifier("native_main_image", "id", context.getPackageName());
                    // Every id lookup assumes the view exists in the layout. For this container a
                    // missing id is reported as a configuration failure.
                    RelativeLayout mainImageLayout = (RelativeLayout) mNativeAdView.findViewById(main_id);
                    if (mainImageLayout == null) {
                        mNativeListener.onAdViewFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
                        return;
                    }
                    // The main image is created in code and stretched with FIT_XY to fill the
                    // native_main_image container on both axes.
                    ImageView nativeMainImage = new ImageView(context);
                    nativeMainImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    mainImageLayout.addView(nativeMainImage, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mMoPubNative.setNativeAdMedia(nativeMainImage);

                    // Label pinned to the top-left of the ad layout with a 10 dp left margin; for
                    // example 10 * 2.0 = 20 px, and the int cast truncates, so density 1.75 gives
                    // 17 px.
                    ImageView labelView = new ImageView(context);
                    RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    labelParams.setMargins((int)(10 * density), 0, 0, 0);
                    mNativeAdView.addView(labelView, labelParams);
                    mMoPubNative.setNativeAdLabel(labelView);

                    // Logo pinned to the top-right with an 8 dp right margin, for example 8 * 3.0
                    // = 24 px.
                    ImageView logoView = new ImageView(context);
                    RelativeLayout.LayoutParams labelLogoParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    labelLogoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    labelLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    labelLogoParams.setMargins(0, 0, (int)(8 * density), 0);
                    mNativeAdView.addView(logoView, labelLogoParams);
                    mMoPubNative.setNativeAdLogo(logoView);

                    mMoPubNative.setNativeAdView(mNativeAdView);
                    // A NoClassDefFoundError raised while running loadAd, as when a class it needs
                    // cannot be loaded at runtime, is reported as NETWORK_NO_FILL instead of
                    // reaching the caller.
                    try {
                        mMoPubNative.loadAd();
                    }catch (NoClassDefFoundError e){
                        mNativeListener.onAdViewFailed(TradPlusErrorCode.NETWORK_NO_FILL);
                    }
                }else {
                    // Reached when the layout name is null or empty.
                    mNativeListener.onAdViewFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
                }
            }else {
                // Reached when width or height is missing or not an Integer.
                mNativeListener.onAdViewFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        }else {
            // Reached when the server extras lack placementId.
            mNativeListener.onAdViewFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    /**
     * Removes the MoPubNative from its parent before destroying it, so a destroyed view is not
     * left in the hierarchy; does nothing if loading never created it.
     */
    @Override
    protected void onInvalidate() {
        if (mMoPubNative != null){
            Views.removeFromParent(mMoPubNative);
            mMoPubNative.destroy();
        }
    }

    /**
     * Forwards the adapter's own MoPubNative field, the view that holds the filled layout, rather
     * than the callback argument.
     */
    @Override
    public void onNativeLoaded(MoPubNative moPubNative) {
        if (mNativeListener != null){
            mNativeListener.onAdViewLoaded(mMoPubNative);
        }
    }

    /**
     * Every MoPub failure becomes NETWORK_NO_FILL; the received nativeErrorCode is not passed on.
     */
    @Override
    public void onNativeFailed(MoPubNative moPubNative, TradPlusErrorCode nativeErrorCode) {
        if (mNativeListener != null){
            mNativeListener.onAdViewFailed(TradPlusErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onNativeClicked(MoPubNative moPubNative) {
        if (mNativeListener != null){
            mNativeListener.onAdViewClicked();
        }
    }

    @Override
    public void onNativeExpanded(MoPubNative moPubNative) {
        if (mNativeListener != null){
            mNativeListener.onAdViewExpanded();
        }
    }

    @Override
    public void onNativeCollapsed(MoPubNative moPubNative) {
    }
}
