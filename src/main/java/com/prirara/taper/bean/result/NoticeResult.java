/*
 * Pairs BaseResult's paging fields with the list of notices that Gson reads from the "data" key.
 */
package com.prirara.taper.bean.result;

import com.google.gson.annotations.SerializedName;

import com.prirara.taper.bean.Notice;

import java.util.List;

/**
 * A page of notices.
 */
public class NoticeResult extends BaseResult {
    @SerializedName("data")
    private List<Notice> list;

    public List<Notice> getList() {
        return list;
    }
}
