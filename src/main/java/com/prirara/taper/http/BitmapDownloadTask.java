/*
 * Downloads an image with HttpURLConnection, decodes it and inserts it into the MediaStore image
 * collection. It reports only success or failure through a ResponseHandler. This execute replaces
 * the base one, so it neither logs, writes a body nor reads headers. The abstract hooks stay empty
 * because results go to the handler.
 */
package com.prirara.taper.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.prirara.taper.App;
import com.prirara.taper.R;
import com.prirara.taper.util.UrlUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

public class BitmapDownloadTask extends DownloadTask {
    private ResponseHandler callback;
    private String referer;

    @Override
    protected void onFailure(int code, String message) {
    }

    @Override
    public void retry() {
    }

    @Override
    protected void onSuccess(String result) {
    }

    /**
     * Forces GET in place of the base class's POST default.
     */
    public BitmapDownloadTask(String url, ResponseCallback responseCallback) {
        setUrl(url);
        setRequestMethod("GET");
        this.callback = new ResponseHandler(responseCallback);
    }

    @Override
    public void execute() {
        int failureCode = -1;
        try {
            this.connection = openConnection(this.url);
            int responseCode = this.connection.getResponseCode();
            // On 200 or 206 the whole stream is decoded into one Bitmap. It is saved under the app
            // name, an underscore and the URL's file name plus .jpg, and success carries an empty
            // string.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                Bitmap bitmap = BitmapFactory.decodeStream(this.connection.getInputStream());
                String inserted = MediaStore.Images.Media.insertImage(App.instance.getContentResolver(), bitmap, App.instance.getResources().getString(R.string.app_name) + "_" + UrlUtil.getFileName(this.url) + ".jpg", "");
                if (inserted != null) this.callback.deliverSuccess("");
                else this.callback.deliverFailure(failureCode, null);
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // On a 301 or 302, execute runs again on the same thread with the Location URL. A
                // missing Location leaves url null, and the rerun fails through the catch blocks.
                this.url = this.connection.getHeaderField("Location");
                this.connection.disconnect();
                execute();
            } else {
                // Other statuses report their code and message; exceptions before this point
                // report -1.
                failureCode = responseCode;
                this.callback.deliverFailure(responseCode, this.connection.getResponseMessage());
            }
        } catch (MalformedURLException e) {
            this.callback.deliverFailure(failureCode, e.getMessage());
        } catch (IOException e2) {
            this.callback.deliverFailure(failureCode, e2.getMessage());
        } catch (Throwable th) {
            this.callback.deliverFailure(failureCode, th.getMessage());
        }
    }

    @Override
    protected HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = super.openConnection(url);
        if (this.referer != null) {
            connection.addRequestProperty("Referer", this.referer);
        }
        return connection;
    }
}
