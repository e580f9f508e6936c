/*
 * Holds a moment list from "data" plus the topic-follow flag from "topic_follow", kept as a raw
 * string.
 */
package com.prirara.taper.bean.result;

import com.google.gson.annotations.SerializedName;

import com.prirara.taper.bean.Moment;

import java.util.List;

public class MomentResult extends BaseResult {
    @SerializedName("topic_follow")
    private String isTopicFollowed;
    @SerializedName("data")
    private List<Moment> list;

    public String getIsTopicFollowed() {
        return isTopicFollowed;
    }

    public List<Moment> getList() {
        return list;
    }

    /**
     * True only for "1" or "true" in any letter case; null, "0" and every other value give false,
     * and calling equals on the literals keeps null from throwing.
     */
    public boolean isTopicFollowed() {
        return "1".equals(isTopicFollowed) || "true".equalsIgnoreCase(isTopicFollowed);
    }

    public void setIsTopicFollowed(String isTopicFollowed) {
        this.isTopicFollowed = isTopicFollowed;
    }

    public void setList(List<Moment> list) {
        this.list = list;
    }
}
