package com.facebook.share.model;

/** Stand-in for the Facebook SDK's ShareMediaContent (nothing is shared, see ShareDialog). */
public class ShareMediaContent extends ShareContent {
    public static class Builder {
        public Builder addMedium(SharePhoto medium) { return this; }
        public ShareMediaContent build() { return new ShareMediaContent(); }
    }
}
