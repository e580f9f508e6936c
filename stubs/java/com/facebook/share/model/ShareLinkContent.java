package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK's ShareLinkContent (nothing is shared, see ShareDialog). */
public class ShareLinkContent extends ShareContent {
    public static class Builder {
        public Builder setContentUrl(Uri contentUrl) { return this; }
        public ShareLinkContent build() { return new ShareLinkContent(); }
    }
}
