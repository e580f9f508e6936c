/*
 * Base for request threads: start() calls execute, which opens a connection, writes any getBody
 * bytes, reads the whole response as text and dispatches to onSuccess or onFailure. Subclasses set
 * url and the request method before starting and may override getBody, openConnection or execute.
 * On a successful response, onHeadersReceived also stores a returned Authorization token on the
 * current user.
 */
package com.prirara.taper.http;

import com.prirara.taper.bean.User;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.util.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public abstract class DownloadTask extends Thread {
    /**
     * Time in epoch milliseconds when a response last supplied a token; 0 until then, and shared
     * by every task.
     */
    public static long tokenUpdateTime = 0;
    private String contentType = "application/octet-stream";
    protected HttpURLConnection connection;
    private String requestMethod = "POST";
    private int timeoutMillis = 5000;
    protected String url;

    protected abstract void onFailure(int code, String message);

    protected abstract void onSuccess(String result);

    public abstract void retry();

    public byte[] getBody() {
        return null;
    }

    public void execute() {
        int responseCode = -1;
        try {
            this.connection = openConnection(this.url);
            // Only header names are logged; the Authorization value is the session token.
            AppLogger.logInfo(this.url, this.connection.getRequestProperties().keySet().toString());
            this.connection.connect();
            byte[] body = getBody();
            if (body != null) {
                OutputStream outputStream = this.connection.getOutputStream();
                outputStream.write(body);
                outputStream.flush();
            }
            responseCode = this.connection.getResponseCode();
            // The body is read before the status check. For an error status, where getInputStream
            // throws, the IOException handler reports that status with the exception's message.
            String responseText = readStream(this.connection.getInputStream());
            // Success means 200 through 209; a 204, for example, reaches onSuccess with an empty
            // string.
            if (responseCode < 200 || responseCode >= 210) {
                onFailure(responseCode, this.connection.getResponseMessage());
                return;
            }
            onHeadersReceived(this.connection.getHeaderFields());
            onSuccess(responseText);
            if (this.connection != null) {
                this.connection.disconnect();
                this.connection = null;
            }
        } catch (SocketTimeoutException e) {
            // Reports an empty message with the status seen so far, or -1 if the timeout came
            // before a response code.
            onFailure(responseCode, "");
        } catch (MalformedURLException e2) {
            onFailure(responseCode, e2.getMessage());
        } catch (IOException e3) {
            onFailure(responseCode, e3.getMessage());
        } catch (Throwable th) {
            onFailure(responseCode, th.getMessage());
        } finally {
            // Disconnects and clears the connection on every path, including the early return and
            // each failure.
            if (this.connection != null) {
                this.connection.disconnect();
            }
            this.connection = null;
        }
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        execute();
    }

    public String getRequestMethod() {
        return this.requestMethod;
    }

    /**
     * Reads to end of stream in 1 KB chunks, closes the stream and decodes with the platform
     * default charset, which is UTF-8 on Android.
     */
    protected String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                inputStream.close();
                return byteArrayOutputStream.toString();
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
    }

    protected void onHeadersReceived(Map<String, List<String>> headers) {
        // Only header names are logged; the values carry the session token.
        AppLogger.logInfo("onGetHeader", this.url + "\n" + headers.keySet().toString());
        // Only the first Authorization value is used. It is stored only while a user is logged in
        // and saved back through UserManager.setUser.
        List<String> list = headers.get("Authorization");
        if (list != null && list.size() > 0) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                tokenUpdateTime = System.currentTimeMillis();
                user.setToken(list.get(0));
                UserManager.getInstance().setUser(user);
            }
        }
    }

    protected HttpURLConnection openConnection(String url) throws IOException {
        // The default CookieHandler is process-wide, so clearing it also affects other
        // HttpURLConnection users in the app.
        if (CookieHandler.getDefault() != null) {
            CookieHandler.setDefault(null);
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setConnectTimeout(this.timeoutMillis);
        httpURLConnection.setReadTimeout(this.timeoutMillis);
        httpURLConnection.addRequestProperty("Charset", "UTF-8");
        // The content type stays application/octet-stream unless setContentType ran first.
        httpURLConnection.addRequestProperty("content-type", this.contentType);
        httpURLConnection.addRequestProperty("timezone", SettingsPrefs.getInstance().getTimeZoneId());
        httpURLConnection.setRequestMethod(this.requestMethod);
        httpURLConnection.setInstanceFollowRedirects(true);
        return httpURLConnection;
    }
}
