/*
 * Base callback for server requests. The raw success text is wrapped in an HttpResponse, and a 401
 * code inside it leads to a retry or to a logout that opens LoginActivity. Any other reply reaches
 * onSuccess(HttpResponse), and subclasses override the no-op hooks they need.
 */
package com.prirara.taper.http;

import android.content.Intent;

import com.prirara.taper.App;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.util.AppLogger;

import java.net.HttpURLConnection;

public abstract class ResponseCallback {

    /**
     * Called if the HttpRequest is successful.
     *
     * @param json response result
     */
    public void onSuccess(String json) {
        AppLogger.logInfo("Http result", json);
        HttpResponse response = new HttpResponse(json);
        if (response.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // Unlike the request classes, this retry has no once-only flag: only the five-second
            // window since the last token update limits it, and it needs the request that the
            // request's constructor linked here.
            if (System.currentTimeMillis() - DownloadTask.tokenUpdateTime < 5 * 1000L && request != null) {
                request.retry();
                return;
            }
            UserManager.getInstance().setUser(null);
            onFailure(HttpURLConnection.HTTP_UNAUTHORIZED, response.getMessage());
            Intent intent = new Intent(App.instance, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.instance.startActivity(intent);
            return;
        }
        onSuccess(response);
    }

    /**
     * Called if the HttpRequest is failed.
     *
     * @param statusCode   status code returned from the server.
     * @param errorMessage error message
     */
    public void onFailure(int statusCode, String errorMessage) {
    }

    public void onLoading(long transferredBytes, long totalBytes) {
    }

    public void onSuccess(HttpResponse response) {
    }

    DownloadTask request;
}
