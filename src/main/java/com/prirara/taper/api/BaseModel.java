/*
 * Turns raw response text into a Result and routes it to a Callback. parseJson fills either data
 * or an error code. handleResult sends non-null data to onSuccess and everything else to
 * reportError, which shows a toast, logs when debug is on and calls onError. The Gson instance is
 * only set by init, so init must run before parseJson. Subclasses supply the transport and pass
 * its failures to handleError.
 */
package com.prirara.taper.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.util.ToastUtils;

public abstract class BaseModel {
    private static boolean debugEnabled;
    protected static final String TAG = "";
    protected com.google.gson.Gson gson;

    /**
     * Holds either parsed data or an error code. Nothing in this code sets message, so
     * handleResult passes null and reportError falls back to getErrorMessage.
     */
    protected class Result<T> {
        private int code;
        private T data;
        private String message;

        public int getCode() {
            return this.code;
        }

        public T getData() {
            return this.data;
        }

        public String getMessage() {
            return this.message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(T t) {
            this.data = t;
        }
    }

    public void init(Context context, String baseUrl) {
        this.gson = AppDataManager.getInstance().getGson();
    }

    /**
     * Null or empty text yields code -10005 with null data, and a Gson failure yields -10003. The
     * JSON literal null parses to null data with code 0, which handleResult reports with the
     * default message.
     */
    protected <T> Result<T> parseJson(final String json, final Class<T> cls) {
        Result<T> result = new Result<>();
        if (TextUtils.isEmpty(json)) {
            result.setCode(-10005);
            return result;
        }
        try {
            result.setData(this.gson.fromJson(json, cls));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            result.setCode(-10003);
            return result;
        }
    }

    protected <T> void handleResult(Result<T> result, Activity activity, Callback<T> callback) {
        T data = result.getData();
        if (data == null) {
            reportError(result.getCode(), result.getMessage(), activity, callback);
        } else if (callback != null) {
            callback.onSuccess(data);
        }
    }

    /**
     * Every throwable maps to -10001 and the message names only its class, e.g. Request
     * error(SocketTimeoutException), so -10002 is never produced here.
     */
    protected void handleError(Throwable th, Activity activity, Class<?> cls, RetrofitModel.ObservableHolder observableHolder, Callback callback) {
        if (th == null) {
            reportError(-10001, activity, callback);
        } else {
            reportError(-10001, "Request error(" + th.getClass().getSimpleName() + ")", activity, callback);
        }
    }

    protected void reportError(int code, Activity activity, Callback callback) {
        reportError(code, null, activity, callback);
    }

    /**
     * An empty message is replaced by the text for the code. Code -1 skips the toast but still
     * reaches onError, and the callback runs whether or not an activity is given.
     */
    protected void reportError(int code, String message, Activity activity, Callback callback) {
        if (TextUtils.isEmpty(message)) {
            message = getErrorMessage(code);
        }
        if (code != -1) {
            ToastUtils.showToast(message);
        }
        if (debugEnabled) {
            Log.e(TAG, "onNg errCode -> " + code + ", errMsg -> " + message);
        }
        if (activity == null) {
            if (callback != null) {
                callback.onError(code, message);
            }
        } else if (callback != null) {
            callback.onError(code, message);
        }
    }

    private String getErrorMessage(int code) {
        switch (code) {
            case -10002:
                return "Connect timeout";
            case -10005:
                return "Can not get data";
            case -10003:
                return "JSON parse error";
            case -10001:
                return "Request error";
            default:
                return "Unknow error";
        }
    }
}
