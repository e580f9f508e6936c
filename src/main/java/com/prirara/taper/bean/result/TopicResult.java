/*
 * Pairs BaseResult's paging with the "data" array, where each entry wraps its Topic in a topic
 * field, so callers unwrap TopicItem to reach the topic.
 */
package com.prirara.taper.bean.result;

import com.google.gson.annotations.SerializedName;

import com.prirara.taper.bean.Topic;

import java.util.List;

/**
 * A page of the topics the user follows.
 */
public class TopicResult extends BaseResult {
    @SerializedName("data")
    private List<TopicItem> list;

    public List<TopicItem> getList() {
        return list;
    }

    public static class TopicItem {
        private Topic topic;

        public Topic getTopic() {
            return topic;
        }
    }
}
