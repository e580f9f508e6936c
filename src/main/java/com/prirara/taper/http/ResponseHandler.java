/*
 * Moves request outcomes onto the main thread: each deliver method posts a Runnable to a Handler
 * on the main Looper, which calls the matching ResponseCallback method. With a null callback every
 * delivery does nothing.
 */
package com.prirara.taper.http;

import android.os.Handler;
import android.os.Looper;

public class ResponseHandler extends Handler {

    private ResponseCallback callback;

    public ResponseHandler(ResponseCallback callback) {
        // Binding to the main looper lets callers deliver from a worker thread while the callbacks
        // run on the UI thread, where views may be updated.
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    public synchronized void deliverSuccess(String data) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data);
                }
            });
        }
    }

    public synchronized void deliverResponse(HttpResponse response) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(response);
                }
            });
        }
    }

    public synchronized void deliverFailure(int code, String message) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(code, message);
                }
            });
        }
    }

    /**
     * Progress delivery is not synchronized, unlike the other three deliver methods.
     */
    public void deliverLoading(long transferredBytes, long totalBytes) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoading(transferredBytes, totalBytes);
                }
            });
        }
    }
}
