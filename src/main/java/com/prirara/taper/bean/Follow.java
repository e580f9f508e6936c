/*
 * Holds one follow record as Gson maps it from JSON: the followed user, the fan, the time, and two
 * flag maps, following and followed. Each flag counts as set when its map is non-null and
 * non-empty, and the boolean setters and is-methods translate it to and from a boolean.
 */
package com.prirara.taper.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class Follow {

    private int id;
    @SerializedName("follow")
    private Map<String, String> following;
    @SerializedName("follow_user_info")
    private User followedUser;
    @SerializedName("created_at")
    private String followAt;
    /**
     * Unlike following, this field has no SerializedName, so its JSON key comes from Gson's field
     * naming.
     */
    private Map<String, String> followed;
    @SerializedName("user_info")
    private User myFans;     //关注我的粉丝

    public void setId(int id) {
        this.id = id;
    }

    public void setFollowAt(String followAt) {
        this.followAt = followAt;
    }

    public void setFollowed(Map<String, String> followed) {
        this.followed = followed;
    }

    public String getFollowAt() {
        return followAt;
    }

    public void setFollowing(Map<String, String> following) {
        this.following = following;
    }

    public Map<String, String> getFollowed() {
        return followed;
    }

    public User getFollowedUser() {
        return followedUser;
    }

    public Map<String, String> getFollowing() {
        return following;
    }

    public int getId() {
        return id;
    }

    public User getMyFans() {
        return myFans;
    }

    /**
     * true stores the one-entry map {id: 1} and false stores null. A literal null argument
     * resolves to the Map overload, because null cannot convert to boolean, and that also clears
     * the flag.
     */
    public void setFollowing(boolean following) {
        if (following) {
            this.following = new HashMap<>();
            this.following.put("id", "1");
        } else {
            this.following = null;
        }
    }

    public boolean isFollowing() {
        return following != null && !following.isEmpty();
    }

    public boolean isFollowed() {
        return followed != null && !followed.isEmpty();
    }

    public void setFollowed(boolean followed) {
        if (followed) {
            this.followed = new HashMap<>();
            this.followed.put("id", "1");
        } else {
            this.followed = null;
        }
    }

    public void setFollowedUser(User followedUser) {
        this.followedUser = followedUser;
    }

    public void setMyFans(User myFans) {
        this.myFans = myFans;
    }

}
