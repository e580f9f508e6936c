package com.linecorp.linesdk;

/** Stand-in for the LINE SDK's LineCredential (never made: sign-in is not available). */
public class LineCredential {
    public LineAccessToken getAccessToken() {
        return null;
    }
}
