package com.prirara.taper.callback;

import com.prirara.taper.ad.AdProvider;

/**
 * Callbacks for an ad's click, error, show, close, load and completion; each call carries the ad
 * type and the AdProvider.
 */
public interface OnItemActionListener {
    void onAdClick(String adType, AdProvider provider);
    void onAdError(String adType, AdProvider provider);
    void onAdShow(String adType, AdProvider provider);
    void onAdClose(String adType, AdProvider provider);
    void onAdLoad(String adType, AdProvider provider);
    void onAdComplete(String adType, AdProvider provider);
}
