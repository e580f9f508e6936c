package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's AdSlot: the ad request (there is no ad network to send it to). */
public class AdSlot {
    public static class Builder {
        public Builder setCodeId(String codeId) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setNativeAdType(int type) { return this; }
        public AdSlot build() { return new AdSlot(); }
    }
}
