package com.facebook;

/** Stand-in for the Facebook SDK's AccessToken (the SDK is not served): no one is ever signed in, so there is no current token. */
public class AccessToken {
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public boolean isExpired() {
        return true;
    }

    public String getUserId() {
        return null;
    }
}
