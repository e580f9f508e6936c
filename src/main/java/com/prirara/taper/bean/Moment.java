/*
 * Models one feed post as Gson binds it from JSON, with snake_case keys mapped to fields by
 * @SerializedName. Several JSON values are loosely typed, so the boolean getters interpret them:
 * the like and follow states are maps whose presence means true, and the anonymous flag is a
 * string. The setLiked and setFollowed helpers write those maps back in the same shape, so isLiked
 * and isFollowed reflect what was toggled locally.
 */
package com.prirara.taper.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Moment {

	private int id;

	private String content;

	@SerializedName("image_resource")
	private List<String> imgList;

	@SerializedName("topic")
	private List<Topic> topicList;

	@SerializedName("like")
	private Map<String, String> isLiked;

	@SerializedName("is_user_follow")
	private Map<String, String> isFollowed;

	@SerializedName("position_info")
	private Location location;

	@SerializedName("is_anonymous")
	private String isAnonymous;

	@SerializedName("like_count")
	private int likeCount;

	@SerializedName("comment_count")
	private int commonCount;

	@SerializedName("extra_info")
	private Map<String, Object> extraInfo;

	private User user;

	private Game game;

	@SerializedName("created_at")
	private String time;
	private boolean isLocal;
	private boolean isHotTopic;

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean local) {
		isLocal = local;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public List<Topic> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<Topic> topicList) {
		this.topicList = topicList;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	/**
	 * Accepts "1" or "true" in any letter case, so "TRUE" gives true, while "0", "false", "yes"
	 * and null all give false.
	 */
	public boolean isAnonymous() {
		return "1".equals(isAnonymous) || "true".equalsIgnoreCase(isAnonymous);
	}

	public boolean isHotTopic() {
		return isHotTopic;
	}

	public boolean isFollowed() {
		return isFollowed != null && !isFollowed.isEmpty();
	}

	public boolean isLiked() {
		return isLiked != null && !isLiked.isEmpty();
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHotTopic(boolean hotTopic) {
		isHotTopic = hotTopic;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Map<String, String> getIsLiked() {
		return isLiked;
	}

	public void setIsLiked(Map<String, String> isLiked) {
		this.isLiked = isLiked;
	}

	public Map<String, String> getIsFollowed() {
		return isFollowed;
	}

	/**
	 * Stores a one-entry map {id=1} rather than a flag so that isFollowed returns true; false
	 * clears it to null, which isFollowed reports as false and getIsFollowed returns as null.
	 */
	public void setFollowed(boolean followed) {
		if (followed) {
			HashMap<String, String> map = new HashMap<>();
			isFollowed = map;
			map.put("id", "1");
		} else {
			isFollowed = null;
		}
	}

	public void setIsFollowed(Map<String, String> isFollowed) {
		this.isFollowed = isFollowed;
	}

	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getIsAnonymous() {
		return isAnonymous;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getCommonCount() {
		return commonCount;
	}

	public void setCommonCount(int commonCount) {
		this.commonCount = commonCount;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Works like setFollowed for the like map: true installs {id=1} and false sets null. likeCount
	 * is not touched here, so the count must be changed separately.
	 */
	public void setLiked(boolean liked) {
		if (liked) {
			HashMap<String, String> map = new HashMap<>();
			isLiked = map;
			map.put("id", "1");
		} else {
			isLiked = null;
		}
	}

	/**
	 * Returns the whole extra-info map, or null when the JSON had none.
	 */
	public Map<String, Object> getExtraString() {
		return extraInfo;
	}

	/**
	 * Looks up one extra-info value and returns its toString form; returns null when the map is
	 * absent, the key is missing or the stored value is null.
	 */
	public String getExtraString(String key) {
		if (extraInfo == null) return null;
		Object value = extraInfo.get(key);
		return value == null ? null : value.toString();
	}

	public void setExtraInfo(Map<String, Object> extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}
}
