package com.prirara.taper.helper.social;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import c.e.b.d.f.c_2;
import c.e.b.d.f.h_2;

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
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.p);

        builder.a(activity.getString(R.string.server_client_id));
        builder.b();

        client = GoogleSignIn.getClient(activity, builder.a());
    }

    public void signOut() {
        client.i()
                .a(activity, new c_2<Void>() {
                    @Override
                    public void a(h_2<Void> task) {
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
                callback.onSuccess2(signInAccount.i(), null, null);
            }
        } else {
            activity.startActivityForResult(client.h(), 1111);
        }
    }

    public void revokeAccess() {
        client.j()
                .a(activity, new c_2<Void>() {
                    @Override
                    public void a(h_2<Void> task) {
                        if (callback != null) {
                            callback.onRevoke();
                        }
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1111) {
            h_2<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.a(ApiException.class);
                if (account != null) {
                    String nickName = account.e();
                    String photoUrl = account.k() != null ? account.k().toString() : null;
                    String openId = account.i();
                    if (callback != null) {
                        callback.onSuccess2(openId, nickName, photoUrl);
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

        void onSuccess2(String accessToken, String nickName, String headUrl);

        void onRevoke();

        void onFailure(String error);
    }
}
