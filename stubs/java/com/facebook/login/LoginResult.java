package com.facebook.login;

import com.facebook.AccessToken;

/** Stand-in for the Facebook SDK's LoginResult (never made: sign-in is not available). */
public class LoginResult {
    public AccessToken getAccessToken() {
        return null;
    }
}
