/*
 * Carries four key strings that Gson binds from JSON: a reward key and an interstitial key for
 * each of two key sets, told apart by the prefixes in the JSON field names. The fields are public
 * and also have getters and setters, so both routes read and write the same values.
 */
package com.prirara.taper.bean;

import com.google.gson.annotations.SerializedName;

public class TradPlusParams {

	@SerializedName("google_reward_key")
	public String googleRewardKey;
	@SerializedName("google_interstitial_key")
	public String googleIntersKey;
	@SerializedName("trad_plus_reward_key")
	public String rewardKey;
	@SerializedName("trad_plus_interstitial_key")
	public String interstitialKey;

	/**
	 * Gson can create instances through this no-argument constructor and then set the fields from
	 * JSON.
	 */
	public TradPlusParams() {
	}

	public String getGoogleIntersKey() {
		return googleIntersKey;
	}

	public String getGoogleRewardKey() {
		return googleRewardKey;
	}

	public String getInterstitialKey() {
		return interstitialKey;
	}

	public String getRewardKey() {
		return rewardKey;
	}

	public void setGoogleIntersKey(String googleIntersKey) {
		this.googleIntersKey = googleIntersKey;
	}

	public void setGoogleRewardKey(String googleRewardKey) {
		this.googleRewardKey = googleRewardKey;
	}

	public void setInterstitialKey(String interstitialKey) {
		this.interstitialKey = interstitialKey;
	}

	public void setRewardKey(String rewardKey) {
		this.rewardKey = rewardKey;
	}

	/**
	 * The arguments follow the field declaration order. All four are Strings, so if two are passed
	 * in the wrong order they are swapped without any compile error.
	 */
	public TradPlusParams(String googleRewardKey, String googleIntersKey, String rewardKey, String interstitialKey) {
		this.googleRewardKey = googleRewardKey;
		this.googleIntersKey = googleIntersKey;
		this.rewardKey = rewardKey;
		this.interstitialKey = interstitialKey;
	}
}
