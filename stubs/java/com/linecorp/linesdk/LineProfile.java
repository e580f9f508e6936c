package com.linecorp.linesdk;

import android.net.Uri;

/** Stand-in for the LINE SDK's LineProfile (never made: sign-in is not available). */
public class LineProfile {
    public String getDisplayName() {
        return null;
    }

    public Uri getPictureUrl() {
        return null;
    }
}
