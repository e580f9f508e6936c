package com.prirara.taper.manager;

import android.text.TextUtils;

import com.prirara.taper.api.TaperApi;

/**
 * Keeps the server's copy of this device's push (FCM) token in step with the signed-in user.
 */
public class PushTokenManager {
    private static final PushTokenManager instance = new PushTokenManager();

    public static PushTokenManager getInstance() {
        return instance;
    }

    /** A new token (already saved in SettingsPrefs) is sent at once if a user is signed in. */
    public void onTokenRefresh(String token) {
        if (UserManager.getInstance().hasUser()) syncToken();
    }

    /** Sends the saved token for the signed-in user. */
    public void syncToken() {
        String token = SettingsPrefs.getInstance().getGoogleMsgToken();
        if (!TextUtils.isEmpty(token)) TaperApi.getInstance().updateFcmToken(token, null);
    }

    /** On sign-out: the server drops the token, so the user's pushes stop on this device. */
    public void clearToken() {
        if (!TextUtils.isEmpty(SettingsPrefs.getInstance().getGoogleMsgToken())) {
            TaperApi.getInstance().updateFcmToken("", null);
        }
    }
}
