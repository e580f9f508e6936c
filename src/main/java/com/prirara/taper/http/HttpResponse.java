/*
 * Parses a server reply of the form code, message and data into fields, and keeps data as JSON
 * text for later typed reads through Gson or for lazy key lookups. A reply that fails to parse,
 * and an instance made with the no-argument constructor, both keep code -1, so isSuccess, which
 * needs code 0, returns false.
 */
package com.prirara.taper.http;

import android.text.TextUtils;

import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class HttpResponse {

    public HttpResponse() {

    }

    public HttpResponse(String response) {
        // When the JSON object does not start at index 0, only the part from the first "{" to the
        // last "}" is kept, so "note{"code":0}" keeps "{"code":0}".
        int index = response.indexOf("{");
        if (index > 0) {
            int end = response.lastIndexOf("}");
            raw = response.substring(index, end + 1);
            // text in front of the JSON object is shown to the user
            ToastUtils.showToast(response.substring(0,index));
        } else raw = response;
        parseJson();
    }

    private void parseJson() {
        try {
            root = new JSONObject(raw);
            code = root.isNull("code") ? -1 : root.getInt("code");
            message = root.isNull("message") ? "" : root.getString("message");
            // data is read as a string, so a nested object or array is kept as its JSON text for
            // parseAs, parseList and the key getters.
            data = root.isNull("data") ? "" : root.getString("data");
        } catch (Exception e) {
            code = -1;
            e.printStackTrace();
        }
    }

    private String raw;
    private JSONObject root;
    private JSONObject dataObject;

    private int code = -1;
    private String message;
    private String data;

    public String getData() {
        return data;
    }

    public String getMessage() {
        // An empty message falls back to the data text.
        if (TextUtils.isEmpty(this.message)) {
            return data;
        }
        return message;
    }

    public int getCode() {
        return this.code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return raw;
    }

    public <T> T parseAs(Class<T> clazz) {
        return AppDataManager.getInstance().getGson().fromJson(data, clazz);
    }

    public <T> List<T> parseList(Type type) {
        return AppDataManager.getInstance().getGson().fromJson(data, type);
    }

    public String getString(String key) {
        // The data text is parsed into dataObject on first use and reused after that; a parse
        // failure is not cached, so later calls try again.
        if (dataObject == null) {
            try {
                dataObject = new JSONObject(data);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return dataObject.optString(key);
    }

    public int getInt(String key) {
        if (dataObject == null) {
            try {
                dataObject = new JSONObject(data);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        // -1 is returned both for a missing key and for data that isn't a JSON object.
        return dataObject.optInt(key, -1);
    }

    public Object getValue(String key) {
        if (dataObject == null) {
            try {
                dataObject = new JSONObject(data);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return dataObject.opt(key);
    }

    public boolean isSuccess() {
        return this.code == 0;
    }
}
