/*
 * Sends GET or DELETE requests to the app server with parameters encoded in the URL, and reports
 * the result through a ResponseHandler on the main thread. The query string is built once in the
 * constructor, the offline check happens in start, and headers are added in openConnection.
 * onFailure handles an HTTP 401 with one retry or a logout, as the JSON-body request class does.
 */
package com.prirara.taper.http;

import android.app.Activity;
import android.content.Intent;

import com.prirara.taper.App;
import com.prirara.taper.R;
import com.prirara.taper.api.ServerConfig;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.activity.MainActivity;
import com.prirara.taper.util.AppLogger;
import com.prirara.taper.util.NetworkUtils;
import com.prirara.taper.util.ToastUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class QueryRequest extends DownloadTask {

    private ResponseHandler handler;
    private Activity activity;
    private Map<String, String> params;
    private boolean retried;

    public QueryRequest(Activity activity, String url, Map<String, String> params, ResponseCallback callback) {
        this.activity = activity;
        this.url = url;
        this.params = params;
        // Links the callback back to this request so a 401 code inside a successful reply can
        // retry it.
        if (callback != null) callback.request = this;
        this.handler = new ResponseHandler(callback);
        buildUrl();
    }

    public QueryRequest(Activity activity, String url, Map<String, String> params, ResponseHandler handler) {
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.handler = handler;
        buildUrl();
    }

    private void buildUrl() {
        // Relative paths get ServerConfig.baseUrl prepended before the query is added.
        if (!this.url.startsWith("http")) this.url = ServerConfig.baseUrl + url;
        setContentType("application/json");

        // A null map leaves the URL as is, but an empty map, or one whose values are all null,
        // still appends a lone "?".
        if (this.params == null) return;
        Set<String> keys = params.keySet();
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        boolean beginString = true;
        for (String key : keys) {
            String value = this.params.get(key);
            // Null values are skipped and only values are URL-encoded, with the platform default
            // charset; for example page=1 and q=a b give "?page=1&q=a+b", in the map's iteration
            // order.
            if (value == null) continue;
            if (!beginString) sb.append("&");
            beginString = false;
            sb.append(key).append("=").append(URLEncoder.encode(value));
        }
        this.url = this.url + sb.toString();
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
            // Without a recent token update the session ends: the user is cleared, all activities
            // are finished and MainActivity is started in a new task.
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

    @Override
    protected void onSuccess(String result) {
        // Results for a finishing activity are discarded.
        if (activity != null && activity.isFinishing()) return;
        handler.deliverSuccess(result);
    }

    @Override
    public void retry() {
        AppLogger.logError("newRequest", url);
        // Params are passed as null because url already holds the query string; passing them again
        // would append a second one.
        QueryRequest request = new QueryRequest(activity, url, null, handler);
        request.setRequestMethod(getRequestMethod());
        // Copying the retried flag keeps the new request from retrying another 401.
        request.retried = retried;
        request.start();
    }

    public void delete() {
        setRequestMethod("DELETE");
        start();
    }

    public void get() {
        setRequestMethod("GET");
        start();
    }

    @Override
    public synchronized void start() {
        if (!NetworkUtils.checkNetwork(App.instance, false)) {
            // Offline calls from a finishing activity are dropped; others get a response with code
            // -1 and the network-unavailable message.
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
        // No output is enabled, since these requests send no body, and the token header is added
        // only for a logged-in user.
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
}
