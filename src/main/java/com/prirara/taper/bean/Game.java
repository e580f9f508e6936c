/*
 * Holds a game as parsed by Gson from server JSON and passed between components as a Parcelable.
 * The constructor and writeToParcel move the serialized fields through the parcel in one fixed
 * order. The transient fields are skipped by Gson and left out of the parcel, so an unparceled
 * copy has type 0 and null rank, moments and extras. Flags sent as text are kept raw and read
 * through isTrue, while the two boolean flags travel through the parcel as ints.
 */
package com.prirara.taper.bean;

import android.os.Parcel;
import android.os.Parcelable;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.prirara.taper.bean.result.RankResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An H5 game (a game package of the server). Flags sent as text read "1" or "true" as set. The
 * transient fields are client-side: list row type, cached rank, moments and extras.
 */
public class Game implements Parcelable {
    private String id;
    private String title;
    private String icon;
    private String banner;
    private String desc;
    @SerializedName("game_url")
    private String gameUrl;
    /** Second (mod) version of the game; a game that has one is a "crack" game. */
    @SerializedName("crack_url")
    private String crackUrl;
    @SerializedName("pkg_name")
    private String pkgName;
    @SerializedName("video_url")
    private String videoUrl;
    /** 2: gameUrl is a zip to download and unpack. */
    @SerializedName("url_type")
    private int urlType;
    @SerializedName("like_count")
    private int likes;
    /**
     * Stored as received; isLiked() turns it into a boolean through isTrue.
     */
    @SerializedName("is_like")
    private String isLiked;
    @SerializedName("is_collect")
    private String isCollected;
    @SerializedName("is_subscribe")
    private boolean isSubscribed;
    @SerializedName("is_landscape")
    private String isLandscape;
    @SerializedName("is_rank")
    private boolean isRank;

    /**
     * Row type for list adapters; it stays 0 until setType is called, including after unparceling.
     */
    private transient int type;
    private transient RankResult rank;
    private transient List<Moment> moments;
    /**
     * Null until the first putExtra creates the map.
     */
    private transient Map<String, Object> extras;

    public Game() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one method at a different
     * place shifts every later read onto the wrong value.
     */
    protected Game(Parcel in) {
        id = in.readString();
        title = in.readString();
        icon = in.readString();
        banner = in.readString();
        desc = in.readString();
        gameUrl = in.readString();
        crackUrl = in.readString();
        pkgName = in.readString();
        videoUrl = in.readString();
        urlType = in.readInt();
        likes = in.readInt();
        isLiked = in.readString();
        isCollected = in.readString();
        // A boolean travels as an int, and any non-zero value reads back as true.
        isSubscribed = in.readInt() != 0;
        isLandscape = in.readString();
        isRank = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(banner);
        dest.writeString(desc);
        dest.writeString(gameUrl);
        dest.writeString(crackUrl);
        dest.writeString(pkgName);
        dest.writeString(videoUrl);
        dest.writeInt(urlType);
        dest.writeInt(likes);
        dest.writeString(isLiked);
        dest.writeString(isCollected);
        dest.writeInt(isSubscribed ? 1 : 0);
        dest.writeString(isLandscape);
        dest.writeInt(isRank ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a Game through the protected parcel constructor.
     */
    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    /**
     * For example, "1", "true" and "TRUE" give true, while "0", "yes", "" and null give false.
     */
    private static boolean isTrue(String flag) {
        return "1".equals(flag) || "true".equalsIgnoreCase(flag);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBanner() {
        return banner;
    }

    public String getDesc() {
        return desc;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getCrackUrl() {
        return crackUrl;
    }

    /**
     * A null crack URL and an empty one both count as none.
     */
    public boolean isCrack() {
        return !TextUtils.isEmpty(crackUrl);
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getUrlType() {
        return urlType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isLiked() {
        return isTrue(isLiked);
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public boolean isCollected() {
        return isTrue(isCollected);
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public String getIsLandscape() {
        return isLandscape;
    }

    public void setIsLandscape(String isLandscape) {
        this.isLandscape = isLandscape;
    }

    public boolean isLandscape() {
        return isTrue(isLandscape);
    }

    public boolean isRank() {
        return isRank;
    }

    public RankResult getRank() {
        return rank;
    }

    public void setRank(RankResult rank) {
        this.rank = rank;
    }

    public List<Moment> getMoments() {
        return moments;
    }

    public void setMoments(List<Moment> moments) {
        this.moments = moments;
    }

    public Object getExtra(String key) {
        // Returns null when no extras exist yet, when the key is absent, or when it maps to null.
        return extras == null ? null : extras.get(key);
    }

    public void putExtra(String key, Object value) {
        if (extras == null) extras = new HashMap<>();
        // Putting the same key again replaces the earlier value.
        extras.put(key, value);
    }
}
