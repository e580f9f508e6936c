/*
 * Keeps process-wide maps from an ad unit id to an interstitial listener and to a
 * MoPubPidRewardPara, so code that gets MoPub callbacks by ad unit id can find the matching entry.
 */
package com.tradplus.ads.mopub;

import com.tradplus.ads.mobileads.CustomEventInterstitial;

import java.util.HashMap;
import java.util.Map;

public class MopubInterstitialCallbackRouter {
    private final Map<String, CustomEventInterstitial.CustomEventInterstitialListener> listeners;
    private final Map<String, MoPubPidRewardPara> pidlisteners;
    /**
     * Created lazily by getInstance; the constructor is public, so separate instances with their
     * own empty maps can also exist.
     */
    private static MopubInterstitialCallbackRouter instance;

    public MopubInterstitialCallbackRouter() {
        this.listeners = new HashMap<>();
        this.pidlisteners = new HashMap<>();
    }

    public static MopubInterstitialCallbackRouter getInstance() {
        if(instance == null) {
            instance = new MopubInterstitialCallbackRouter();
        }
        return instance;
    }

    /**
     * A second registration for the same id replaces the first; getters return null for an id
     * never registered.
     */
    public void addListener(String adUnitID, CustomEventInterstitial.CustomEventInterstitialListener listener) {
        this.getListeners().put(adUnitID, listener);
    }

    public void addPidListener(String adUnitID, MoPubPidRewardPara para) {
        this.getPidlisteners().put(adUnitID, para);
    }

    public CustomEventInterstitial.CustomEventInterstitialListener getListener(String adUnitID) {
        return this.getListeners().get(adUnitID);
    }

    /**
     * Returns the live map, so changes made through it affect later lookups.
     */
    public Map<String, CustomEventInterstitial.CustomEventInterstitialListener> getListeners() {
        return this.listeners;
    }

    public MoPubPidRewardPara getMoPubPidRewardPara(String adUnitID) {
        return this.getPidlisteners().get(adUnitID);
    }

    public Map<String, MoPubPidRewardPara> getPidlisteners() {
        return this.pidlisteners;
    }

}
