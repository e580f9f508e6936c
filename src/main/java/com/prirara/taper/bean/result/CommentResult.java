/*
 * Pairs BaseResult's paging fields with the list of comments that Gson reads from the "data" key.
 */
package com.prirara.taper.bean.result;

import com.google.gson.annotations.SerializedName;

import com.prirara.taper.bean.Comment;

import java.util.List;

/**
 * A page of comments.
 */
public class CommentResult extends BaseResult {
    @SerializedName("data")
    private List<Comment> list;

    public List<Comment> getList() {
        return list;
    }
}
