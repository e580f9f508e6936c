/*
 * Holds an HTML payload with its MIME type and encoding. Gson fills the payload from the JSON key
 * "content", and Parcelable lets the object pass between Android components. The getters return
 * "text/html" and "UTF-8" whenever the stored value is null or empty.
 */
package com.prirara.taper.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class HtmlData implements Parcelable {

	@SerializedName("content")
	private String data;
	private String mineType;
	private String encoding;

	/**
	 * Reads the three strings in the same order writeToParcel writes them; reordering either side
	 * would swap fields after unparceling.
	 */
	protected HtmlData(Parcel in) {
		data = in.readString();
		mineType = in.readString();
		encoding = in.readString();
	}

	public String getData() {
		return data;
	}

	public String getEncoding() {
		return TextUtils.isEmpty(encoding) ? "UTF-8" : encoding;
	}

	public String getMineType() {
		return TextUtils.isEmpty(mineType) ? "text/html" : mineType;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setMineType(String mineType) {
		this.mineType = mineType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The raw fields are written, not the getter defaults, so an empty type reads back empty
		// and gets its default again on access.
		dest.writeString(data);
		dest.writeString(mineType);
		dest.writeString(encoding);
	}

	public static final Creator<HtmlData> CREATOR = new Creator<HtmlData>() {
		@Override
		public HtmlData createFromParcel(Parcel in) {
			return new HtmlData(in);
		}

		@Override
		public HtmlData[] newArray(int size) {
			return new HtmlData[size];
		}
	};
}
