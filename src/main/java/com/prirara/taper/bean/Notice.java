package com.prirara.taper.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A notice to the user: type 1-4 tells what happened (3 carries no moment), user is who did it.
 */
public class Notice {
    private int type;
    private User user;
    @SerializedName("content")
    private Moment moment;
    private Comment comment;
    @SerializedName("created_at")
    private String time;

    public int getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public Moment getMoment() {
        return moment;
    }

    public Comment getComment() {
        return comment;
    }

    public String getTime() {
        return time;
    }
}
