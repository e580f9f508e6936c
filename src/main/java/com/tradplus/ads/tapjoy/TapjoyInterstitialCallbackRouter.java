/*
 * Keeps one shared registry that maps string keys to interstitial listeners and, in a separate
 * map, to TapJoyPidRewardPara objects, so code that registers an object under a key can later
 * fetch it by that key. Both maps start empty and belong to the single instance.
 */
package com.tradplus.ads.tapjoy;

import com.tradplus.ads.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class TapjoyInterstitialCallbackRouter {

    private static TapjoyInterstitialCallbackRouter instance;

    private final Map<String, CustomEventInterstitialListener> listeners = new HashMap<String, CustomEventInterstitialListener>();

    private final Map<String, TapJoyPidRewardPara> pidlisteners = new HashMap<String, TapJoyPidRewardPara>();

    /**
     * Creates the instance on the first call, and each later call returns that same object, so
     * every caller shares both maps.
     */
    public static TapjoyInterstitialCallbackRouter getInstance() {
        if (instance == null) {
            instance = new TapjoyInterstitialCallbackRouter();
        }

        return instance;
    }

    /**
     * Adding under a key that is already present replaces the earlier listener.
     */
    public void addListener(final String key, final CustomEventInterstitialListener listener) {
        getListeners().put(key, listener);
    }
    public void addPidListener(final String key, final TapJoyPidRewardPara listener) {
        getPidlisteners().put(key, listener);
    }

    /**
     * Returns null when nothing was added under this key.
     */
    public CustomEventInterstitialListener getListener(final String key) {
        return getListeners().get(key);
    }

    public Map<String, CustomEventInterstitialListener> getListeners() {
        return listeners;
    }
    public Map<String, TapJoyPidRewardPara> getPidlisteners() {
        return pidlisteners;
    }

    public TapJoyPidRewardPara getTapJoyPidRewardPara(final String key) {
        return getPidlisteners().get(key);
    }
}
