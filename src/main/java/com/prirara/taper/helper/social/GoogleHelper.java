/*
 * Wraps Google Sign-In for one activity, asking for an ID token tied to the server client ID
 * resource plus the user's email. logIn either reports a cached account at once or launches the
 * sign-in screen with request code 1111, whose result the host activity must pass to
 * onActivityResult. Sign-in, sign-out and revoke outcomes all reach the GoogleCallback.
 */
package com.prirara.taper.helper.social;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.prirara.taper.R;

public class GoogleHelper {

    private Activity activity;
    private GoogleSignInClient client;
    private GoogleCallback callback;

    public GoogleHelper(Activity activity, GoogleCallback callback) {
        this.activity = activity;
        this.callback = callback;
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);

        // Without this request getIdToken on the returned accounts is null; that token is what the
        // callback receives as its first argument.
        builder.requestIdToken(activity.getString(R.string.server_client_id));
        builder.requestEmail();

        client = GoogleSignIn.getClient(activity, builder.build());
    }

    public void signOut() {
        client.signOut()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (callback != null) {
                            callback.onLogout();
                        }
                    }
                });
    }

    public void logIn() {
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (signInAccount != null) {
            if (callback != null) {
                // A previously signed-in account is reported without name or photo, unlike the
                // full result built in onActivityResult.
                callback.onSuccess(signInAccount.getIdToken(), null, null);
            }
        } else {
            // 1111 must match the check in onActivityResult.
            activity.startActivityForResult(client.getSignInIntent(), 1111);
        }
    }

    public void revokeAccess() {
        client.revokeAccess()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (callback != null) {
                            callback.onRevoke();
                        }
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1111) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; the catch
                // below turns it into onFailure with the exception's text.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    String nickName = account.getDisplayName();
                    // An account without a profile photo yields a null URL here.
                    String photoUrl = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null;
                    String openId = account.getIdToken();
                    if (callback != null) {
                        callback.onSuccess(openId, nickName, photoUrl);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("error");
                    }
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailure(e.toString());
                }
            }
        }
    }

    public interface GoogleCallback {
        void onLogout();

        void onSuccess(String accessToken, String nickName, String headUrl);

        void onRevoke();

        void onFailure(String error);
    }
}
