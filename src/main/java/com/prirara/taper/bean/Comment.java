/*
 * Holds one comment as Gson maps it from JSON: its moment, its author, the user it replies to, its
 * parent, and a nested page of replies with their count. Like state is kept as a map that means
 * liked when it is present and non-empty, and setLike and isLike translate it to and from a
 * boolean. Fields without a SerializedName, such as the local and deleted flags, get their JSON
 * keys from Gson's field naming or are set only through setters.
 */
package com.prirara.taper.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Comment {
    /**
     * The JSON key content_id fills momentId, the key content fills the moment object, and the key
     * comment fills the text. The names do not line up, so check the annotation before renaming.
     */
    @SerializedName("content_id")
    private int momentId;
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("comment")
    private String content;
    @SerializedName("parent_comment")
    private Comment parent;
    /**
     * Any non-empty object under like counts as liked, and this class never reads its entries.
     */
    @SerializedName("like")
    private Map<String, String> isLike;
    @SerializedName("created_at")
    private String time;
    private User user;
    private boolean isDeleted;

    @SerializedName("content")
    private Moment moment;

    @SerializedName("child_comment")
    private List<Comment> replyList;

    @SerializedName("child_comment_count")
    private int replyCount;

    @SerializedName("reply_user")
    private User replyTo;

    private int pid;

    private boolean isLocalData;
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public void setReplyList(List<Comment> replyList) {
        this.replyList = replyList;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public Map<String, String> getIsLike() {
        return isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * true builds the one-entry map {id: 1}, so isLike() returns true. false sets the map to null,
     * so getIsLike() then returns null as well.
     */
    public void setLike(boolean like) {
        if (like) {
            isLike = new HashMap<>();
            isLike.put("id", "1");
        } else
            isLike = null;
    }

    public Moment getMoment() {
        return moment;
    }

    public int getMomentId() {
        return momentId;
    }

    public Comment getParent() {
        return parent;
    }

    public List<Comment> getReplyList() {
        return replyList;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public User getReplyTo() {
        return replyTo;
    }

    public String getTime() {
        return time;
    }

    public User getUser() {
        return user;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * A null map and an empty map both read as not liked.
     */
    public boolean isLike() {
        return isLike != null && !isLike.isEmpty();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsLike(Map<String, String> isLike) {
        this.isLike = isLike;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMoment(Moment moment) {
        this.moment = moment;
    }

    public void setMomentId(int momentId) {
        this.momentId = momentId;
    }

    public void setParent(Comment parent) {
        this.parent = parent;
    }

    public void setReplyTo(User replyTo) {
        this.replyTo = replyTo;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public boolean isLocalData() {
        return isLocalData;
    }

    public void setDeleted(boolean deleted) {
        this.isDeleted = deleted;
    }

    public void setLocalData(boolean localData) {
        this.isLocalData = localData;
    }

}
