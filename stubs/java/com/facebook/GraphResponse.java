package com.facebook;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK's GraphResponse: always the error that Facebook is not available. */
public class GraphResponse {
    public FacebookRequestError getError() {
        return new FacebookRequestError("Facebook is not available");
    }

    public JSONObject getJSONObject() {
        return null;
    }
}
