package com.sigmob.windad;

import java.util.Map;

/** Stand-in for Sigmob's WindAdRequest: the base of the reward and full-screen requests. */
public class WindAdRequest {
    private final String placementId;

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
