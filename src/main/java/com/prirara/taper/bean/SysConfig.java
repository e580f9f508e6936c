/*
 * Holds two ad delay values mapped from JSON keys by Gson; both getters return 30 when the stored
 * value is zero.
 */
package com.prirara.taper.bean;

import com.google.gson.annotations.SerializedName;

public class SysConfig {
    /**
     * Keys missing from the JSON keep the initial values of 60 and 120.
     */
    @SerializedName("ad_start_delay")
    private long adStartDelay = 60;

    @SerializedName("ad_between_delay")
    private long adBetweenDelay = 120;

    public long getAdBetweenDelay() {
        // A stored 0 reads back as 30; 120 or a negative value is returned as is.
        return adBetweenDelay == 0 ? 30 : adBetweenDelay;
    }

    public long getAdStartDelay() {
        return adStartDelay == 0 ? 30 : adStartDelay;
    }

    public void setAdBetweenDelay(long adBetweenDelay) {
        this.adBetweenDelay = adBetweenDelay;
    }

    public void setAdStartDelay(long adStartDelay) {
        this.adStartDelay = adStartDelay;
    }
}
