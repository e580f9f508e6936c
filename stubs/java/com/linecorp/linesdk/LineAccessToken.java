package com.linecorp.linesdk;

/** Stand-in for the LINE SDK's LineAccessToken (never made: sign-in is not available). */
public class LineAccessToken {
    public String getTokenString() {
        return null;
    }
}
