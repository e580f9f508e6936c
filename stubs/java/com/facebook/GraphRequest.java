/*
 * Keeps only the callback; executeAsync calls it at once on the calling thread instead of sending
 * a request.
 */
package com.facebook;

import android.os.Bundle;

/** Stand-in for the Facebook SDK's GraphRequest: there is no Graph API here, so each request answers with an error. */
public class GraphRequest {
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(org.json.JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        if (callback != null) {
            callback.onCompleted(new GraphResponse());
        }
    }
}
