package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

/** Stand-in for the Facebook SDK's SharePhoto (nothing is shared, see ShareDialog). */
public class SharePhoto {
    public static class Builder {
        public Builder setBitmap(Bitmap bitmap) { return this; }
        public Builder setImageUrl(Uri imageUrl) { return this; }
        public SharePhoto build() { return new SharePhoto(); }
    }
}
