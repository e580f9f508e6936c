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

        public void setCode(int i) {
            this.code = i;
        }

        public void setData(T t) {
            this.data = t;
        }
    }

    public void init(Context context, String str) {
        this.gson = AppDataManager.getInstance().getGson();
    }

    protected <T> Result<T> parseJson(final String str, final Class<T> cls) {
        Result<T> result = new Result<>();
        if (TextUtils.isEmpty(str)) {
            result.setCode(-10005);
            return result;
        }
        try {
            result.setData(this.gson.fromJson(str, cls));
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

    protected void handleError(Throwable th, Activity activity, Class<?> cls, RetrofitModel.ObservableHolder observableHolder, Callback callback) {
        if (th == null) {
            reportError(-10001, activity, callback);
        } else {
            reportError(-10001, "Request error(" + th.getClass().getSimpleName() + ")", activity, callback);
        }
    }

    protected void reportError(int i, Activity activity, Callback callback) {
        reportError(i, null, activity, callback);
    }

    protected void reportError(int i, String str, Activity activity, Callback callback) {
        if (TextUtils.isEmpty(str)) {
            str = getErrorMessage(i);
        }
        if (i != -1) {
            ToastUtils.showToast(str);
        }
        if (debugEnabled) {
            Log.e(TAG, "onNg errCode -> " + i + ", errMsg -> " + str);
        }
        if (activity == null) {
            if (callback != null) {
                callback.onError(i, str);
            }
        } else if (callback != null) {
            callback.onError(i, str);
        }
    }

    private String getErrorMessage(int i) {
        switch (i) {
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
