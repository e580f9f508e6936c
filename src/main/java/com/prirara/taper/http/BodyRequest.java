/*
 * Sends a JSON body with POST or PUT to the app server and routes the outcome to a
 * ResponseHandler, which runs callbacks on the main thread. When offline, start skips the request
 * and delivers a network-unavailable response instead. openConnection adds the JSON, language and
 * token headers, and onFailure turns an HTTP 401 into either one retry or a logout. retry rebuilds
 * the request from the stored activity, url, body and handler.
 */
package com.prirara.taper.http;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.prirara.taper.App;
import com.prirara.taper.R;
import com.prirara.taper.bean.User;
import com.prirara.taper.api.ServerConfig;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.activity.MainActivity;
import com.prirara.taper.util.AppLogger;
import com.prirara.taper.util.FileUtils;
import com.prirara.taper.util.NetworkUtils;
import com.prirara.taper.util.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Locale;

public class BodyRequest extends DownloadTask {

    private ResponseHandler handler;
    private String body;
    private Activity activity;
    private boolean retried;

    /**
     * Links the callback back to this request, so ResponseCallback can call retry when a
     * successful reply carries a 401 code.
     */
    public BodyRequest(Activity activity, String url, String body, ResponseCallback callback) {
        this.activity = activity;
        this.url = url;
        this.body = body;
        if (callback != null) callback.request = this;
        this.handler = new ResponseHandler(callback);
        buildUrl();
    }

    /**
     * Used by retry to reuse the existing handler, so the callback is not relinked and still
     * points at the first request.
     */
    public BodyRequest(Activity activity, String url, String body, ResponseHandler handler) {
        this.activity = activity;
        this.url = url;
        this.body = body;
        this.handler = handler;
        buildUrl();
    }

    private void buildUrl() {
        // A URL not starting with "http", which also covers https, is taken as a path on the
        // server; for example "user/info" becomes ServerConfig.baseUrl + "user/info".
        if (!this.url.startsWith("http")) this.url = ServerConfig.baseUrl + url;
        setContentType("application/json");
    }

    public void post() {
        setRequestMethod("POST");
        start();
    }

    public void put() {
        setRequestMethod("PUT");
        start();
    }

    @Override
    protected String readStream(InputStream is) {
        return FileUtils.readStreamToString(is);
    }

    @Override
    public byte[] getBody() {
        // A null or empty body sends no payload, and getBytes uses the platform default charset.
        if (!TextUtils.isEmpty(this.body)) {
            AppLogger.logInfo("Params", body);
            return body.getBytes();
        }
        return null;
    }

    @Override
    public void retry() {
        AppLogger.logError("newRequest", url);
        BodyRequest request = new BodyRequest(activity, url, body, handler);
        // The method and the retried flag are copied because a new instance starts with neither;
        // carrying the flag stops the copy from retrying a 401 again.
        request.setRequestMethod(getRequestMethod());
        request.retried = retried;
        request.start();
    }

    @Override
    public synchronized void start() {
        if (!NetworkUtils.checkNetwork(App.instance, false)) {
            // Offline requests from a finishing activity are dropped; otherwise the callback gets
            // a response whose code stays -1 and whose message is the network-unavailable string.
            if (activity != null && activity.isFinishing()) return;
            HttpResponse response = new HttpResponse();
            response.setMessage(App.instance.getResources().getString(R.string.network_not_available));
            handler.deliverResponse(response);
            return;
        }
        super.start();
    }

    @Override
    protected HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = super.openConnection(url);
        // Output is enabled only when there is a body to write.
        connection.setDoOutput(!TextUtils.isEmpty(body));
        connection.addRequestProperty("accept", "application/json");
        final String lang = App.instance.getResources().getString(R.string.language);
        connection.addRequestProperty("lang", lang);
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            String token = user.getToken();
            connection.addRequestProperty("Authorization", token);
        }
        return connection;
    }

    @Override
    protected void onSuccess(String result) {
        // Results for a finishing activity are discarded so callbacks don't touch a closing
        // screen.
        if (activity != null && activity.isFinishing()) return;
        handler.deliverSuccess(result);
    }

    @Override
    protected void onFailure(int code, String message) {
        AppLogger.logInfo(String.format(Locale.getDefault(), "%d:%s", code, message));
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // within 50 seconds of the last token update the request is sent once more
            if (!retried && System.currentTimeMillis() - tokenUpdateTime < 50 * 1000L) {
                retried = true;
                this.retry();
                return;
            }
            // Outside the retry window the session ends: the user is cleared, every activity is
            // finished and MainActivity is started as a new task, which a start from the
            // application context requires.
            UserManager.getInstance().setUser(null);
            ToastUtils.showToast(activity == null ? message : activity.getString(R.string.login_tip));
            App.instance.finishAllActivities();
            Intent intent = new Intent(App.instance, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.instance.startActivity(intent);
            return;
        }
        if (activity != null && activity.isFinishing()) return;
        handler.deliverFailure(code, message);
    }
}
