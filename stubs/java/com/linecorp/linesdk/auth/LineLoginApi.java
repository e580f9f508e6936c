package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;

/**
 * Stand-in for the LINE SDK's LineLoginApi (the LINE SDK is not served): LINE sign-in is not
 * available, so there is no sign-in screen to start and every result is an error.
 */
public class LineLoginApi {
    private static final String NOT_AVAILABLE = "LINE sign-in is not available";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        throw new IllegalStateException(NOT_AVAILABLE);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, new LineApiError(NOT_AVAILABLE));
    }
}
