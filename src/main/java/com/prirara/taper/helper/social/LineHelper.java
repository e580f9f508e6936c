/*
 * Starts LINE login with the profile scope and turns the returned activity result into success,
 * cancel or failure calls on a LineCallback. One shared instance holds the callback set by
 * setCallback, so the most recently set callback receives every result. The host activity must
 * forward its results to onActivityResult, which acts only on request code 703711.
 */
package com.prirara.taper.helper.social;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.AppLogger;

import java.util.Arrays;

public class LineHelper {

    private static LineHelper instance;

    private LineHelper() {
    }

    public static LineHelper getInstance() {
        if (instance == null) {
            synchronized (LineHelper.class) {
                instance = new LineHelper();
            }
        }
        return instance;
    }

    private LineCallback callback;

    public void login(BaseActivity activity) {
        try {
            LineAuthenticationParams.Builder authenticationParamsBuilder = new LineAuthenticationParams.Builder().scopes(
                    Arrays.asList(Scope.PROFILE));
            String channelId = "";
            Intent loginIntent = LineLoginApi.getLoginIntent(activity, channelId, authenticationParamsBuilder.build());
            // Request code for the LINE login result
            activity.startActivityForResult(loginIntent, 703711);
        } catch (Exception e) {
            // Failures while building or launching the login intent go to onFailure instead of
            // propagating.
            String error = e.toString();
            if (callback != null) {
                callback.onFailure(error);
            }
        }
    }

    public void setCallback(LineCallback callback) {
        // Replaces any earlier callback; passing null silences all results.
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case 703711:
                LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
                switch (result.getResponseCode()) {
                    case SUCCESS:
                        // Token, display name and picture URL are read only on SUCCESS; the
                        // picture URL becomes null when the profile has none.
                        String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                        String nickName = result.getLineProfile().getDisplayName();
                        String avatar = result.getLineProfile().getPictureUrl() != null ? result.getLineProfile().getPictureUrl().toString() : null;
                        AppLogger.logInfo("line", "login success");
                        if (callback != null) {
                            callback.onSuccess(accessToken, nickName, avatar);
                        }
                        break;
                    case CANCEL:
                        if (callback != null) {
                            // A user cancel is reported separately from errors.
                            callback.onCancel();
                        }
                        break;
                    default:
                        if (callback != null) {
                            // Every other response code reports the text of the error data.
                            callback.onFailure(result.getErrorData().toString());
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    public interface LineCallback {
        void onSuccess(String accessToken, String nickname, String avatar);

        void onCancel();

        void onFailure(String error);
    }
}
