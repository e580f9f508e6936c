/*
 * Drives Facebook login for one activity and reports the outcome to a LoginListener. The
 * constructor registers this object with the shared LoginManager through its own CallbackManager,
 * so the host activity must forward results to onActivityResult for onSuccess, onCancel or onError
 * to fire. A fresh login chains two asynchronous Graph requests, first the profile name and
 * picture and then a 500 by 500 picture URL, before notifySuccess hands the user ID, name and
 * image URL to the listener on the main thread. An already valid token skips both requests and
 * reports the user ID alone.
 */
package com.prirara.taper.helper.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.prirara.taper.R;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookHelper implements FacebookCallback<LoginResult> {

    private Activity activity;
    private CallbackManager callbackManager;
    private LoginManager loginManager;
    private LoginListener callback;
    private AccessToken accessToken;

    public FacebookHelper(Activity activity, LoginListener callback) {
        this.activity = activity;
        this.callback = callback;
        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, this);
    }

    public void logIn() {
        // The field holds the SDK's cached token and is used only for this check.
        accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            // A valid session reports only the user ID; name and image stay null because no Graph
            // request is made.
            notifySuccess(accessToken.getUserId(), null, null);
            return;
        }
        // Opens the Facebook app if present and otherwise falls back to a web dialog; the outcome
        // arrives through callbackManager.
        loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        loginManager.logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
    }

    public void logOut() {
        loginManager.logOut();
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            // A cancelled login is reported as a failure carrying the localized cancel message.
            callback.onFailure(activity.getString(R.string.cancel_login));
        }
    }

    public void logOutAndNotify() {
        logOut();
        if (callback != null) {
            callback.onLogout();
        }
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The token from this result is passed down explicitly; the accessToken field is not
        // updated here.
        AccessToken accessToken = loginResult.getAccessToken();
        fetchProfile(accessToken);
    }

    private void fetchProfile(AccessToken accessToken) {
        GraphRequest request =
                GraphRequest.newMeRequest(accessToken, (jsonObject, response) -> {
                    String imageUrl = null;
                    String name = null;
                    if (jsonObject != null) {
                        // optString yields an empty string rather than null when the field is
                        // missing.
                        name = jsonObject.optString("name");
                        JSONObject pictureJsonObject = jsonObject.optJSONObject("picture");
                        if (pictureJsonObject != null) {
                            JSONObject dataJsonObject = pictureJsonObject.optJSONObject("data");
                            if (dataJsonObject != null) {
                                imageUrl = dataJsonObject.optString("url");
                            }
                        }
                        // Even when the picture object is absent the second request is still made,
                        // and the URL read here, possibly null, serves as its fallback.
                        fetchPicture(accessToken, name, imageUrl);
                        return;
                    }
                    // A null body reports the user ID without name or image.
                    notifySuccess(accessToken.getUserId(), null, null);
                });
        Bundle parameters = new Bundle();
        // Limits the /me response to the two fields parsed above.
        parameters.putString("fields", "name,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void fetchPicture(AccessToken accessToken, String name, String imageUrl) {
        Bundle params = new Bundle();
        // redirect=false makes the endpoint return JSON holding data.url instead of the image
        // itself, which is what the callback parses.
        params.putBoolean("redirect", false);
        params.putString("height", "500");
        params.putString("type", "normal");
        params.putString("width", "500");
        GraphRequest request = new GraphRequest(
                accessToken,
                "/" + accessToken.getUserId() + "/picture",
                params,
                HttpMethod.GET,
                response -> {
                    String url = imageUrl;
                    if (response != null) {
                        // An error response is treated like an empty body, so the URL from /me is
                        // kept.
                        JSONObject data = response.getError() != null ? null : response.getJSONObject();
                        if (data != null) {
                            try {
                                // A missing key throws here and is swallowed, again keeping the
                                // earlier URL.
                                url = data.getJSONObject("data").getString("url");
                            } catch (Exception e) {
                                // ignored
                            }
                        }
                        notifySuccess(accessToken.getUserId(), name, url);
                    } else {
                        notifySuccess(accessToken.getUserId(), name, url);
                    }
                }
        );
        request.executeAsync();
    }

    private void notifySuccess(String openUid, String name, String headImg) {
        // On the main thread the listener is called directly; otherwise the call is posted to the
        // main looper, so the listener runs on the main thread in both cases.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                callback.onSuccess(openUid, name, headImg);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(openUid, name, headImg);
                    }
                }
            });
        }
    }

    @Override
    public void onError(FacebookException error) {
        if (callback != null) {
            callback.onFailure(error.getMessage());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1111 is the one GoogleHelper uses for sign-in, so it is not forwarded to
        // the Facebook callback manager.
        if (requestCode != 1111) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface LoginListener {
        void onLogout();

        /**
         * In this class the first argument always receives the Facebook user ID, not a token
         * string.
         */
        void onSuccess(String accessToken, String name, String imageUrl);

        void onFailure(String error);
    }
}
