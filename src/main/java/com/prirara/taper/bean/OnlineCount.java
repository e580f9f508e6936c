/*
 * Entity persisted by OnlineCountDao into the ONLINE_COUNT table, keyed by the string id. It holds
 * a millisecond value and four flags, one each for the 10-, 30-, 60- and 120-minute marks.
 */
package com.prirara.taper.bean;

public class OnlineCount {

	/**
	 * Primary key of ONLINE_COUNT; it must be non-null before insert because the column is NOT
	 * NULL.
	 */
	private String id;

	private long millis;
	//10分钟是否打点
	private boolean report10Minute;
	//30分钟是否打点
	private boolean report30minute;
	//60分钟是否打点
	private boolean report60Minute;
	//120分钟是否打点
	private boolean report120Minute;

	/**
	 * The argument order matches the table's column order, which OnlineCountDao.readEntity relies
	 * on when it builds an entity from a cursor row.
	 */
	public OnlineCount(String id, long millis, boolean report10Minute,
			boolean report30minute, boolean report60Minute,
			boolean report120Minute) {
		this.id = id;
		this.millis = millis;
		this.report10Minute = report10Minute;
		this.report30minute = report30minute;
		this.report60Minute = report60Minute;
		this.report120Minute = report120Minute;
	}

	public OnlineCount() {
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getMillis() {
		return millis;
	}


	public void setMillis(long millis) {
		this.millis = millis;
	}


	public boolean getReport10Minute() {
		return report10Minute;
	}


	public void setReport10Minute(boolean report_10_minute) {
		this.report10Minute = report_10_minute;
	}


	public boolean getReport30minute() {
		return this.report30minute;
	}


	public void setReport30minute(boolean report30minute) {
		this.report30minute = report30minute;
	}


	public boolean getReport60Minute() {
		return this.report60Minute;
	}


	public void setReport60Minute(boolean report60Minute) {
		this.report60Minute = report60Minute;
	}


	public boolean getReport120Minute() {
		return this.report120Minute;
	}


	public void setReport120Minute(boolean report120Minute) {
		this.report120Minute = report120Minute;
	}
}
