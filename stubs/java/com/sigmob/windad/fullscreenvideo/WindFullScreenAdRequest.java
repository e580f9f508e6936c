/*
 * Just passes its arguments upward.
 */
package com.sigmob.windad.fullscreenvideo;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

/** Stand-in for Sigmob's WindFullScreenAdRequest. */
public class WindFullScreenAdRequest extends WindAdRequest {
    public WindFullScreenAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}
