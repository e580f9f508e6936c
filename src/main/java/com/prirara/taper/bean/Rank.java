/*
 * Holds one ranking entry that Gson binds from JSON, with snake_case keys mapped to fields and the
 * nested user object bound as a User. The rank and score are kept as strings exactly as received,
 * so ordering them numerically needs an explicit conversion.
 */
package com.prirara.taper.bean;

import com.google.gson.annotations.SerializedName;

public class Rank {

	@SerializedName("mer_user_id")
	private String userId;
	@SerializedName("rank")
	private String rank;
	@SerializedName("game_package_id")
	private String gameId;
	@SerializedName("integral")
	private String score;
	@SerializedName("user")
	private User user;

	public String getGameId() {
		return gameId;
	}

	public String getRank() {
		return rank;
	}

	public String getScore() {
		return score;
	}

	public User getUser() {
		return user;
	}

	public String getUserId() {
		return userId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
