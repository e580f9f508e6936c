package com.sigmob.windad;

/** Stand-in for Sigmob's WindAdOptions (the Sigmob SDK is not served): app id and key. */
public class WindAdOptions {
    public WindAdOptions(String appId, String appKey) {
    }
}
