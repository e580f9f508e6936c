/*
 * Plain holder for a news entry's text fields, all stored as Strings; the count and time getters
 * substitute display defaults when the value is null or empty.
 */
package com.prirara.taper.bean;

import android.text.TextUtils;

public class News {

	private String title, img, time, likeCount, commentCount, url;

	public String getCommentCount() {
		// Null or empty gives "0", so a missing count shows as zero; getLikeCount applies the same
		// rule.
		return TextUtils.isEmpty(commentCount) ? "0" : commentCount;
	}

	public String getImg() {
		return img;
	}

	public String getLikeCount() {
		return TextUtils.isEmpty(likeCount) ? "0" : likeCount;
	}

	public String getTime() {
		return TextUtils.isEmpty(time) ? "unKnow" : time;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
