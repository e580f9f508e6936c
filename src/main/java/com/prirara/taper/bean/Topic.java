/*
 * Holds a community topic parsed by Gson, and also a row of recently used topics, and can be
 * passed in a Parcel. The Parcel constructor reuses the four-argument constructor, so parceling
 * carries id, name, moment count and millis in that order. The games list is transient, so Gson
 * skips it and it is never parceled.
 */
package com.prirara.taper.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A topic of the community; also the TOPIC table (TopicDao, keyed by name) of recently used
 * topics, where millis is when it was last used.
 */
public class Topic implements Parcelable {
    private String id;
    private String name;
    @SerializedName("moment_count")
    private int momentCount;
    private long millis;
    /** Games shown with a hot topic; set on the client, not stored. */
    private transient List<Game> games;

    public Topic(String id, String name, int momentCount, long millis) {
        this.id = id;
        this.name = name;
        this.momentCount = momentCount;
        this.millis = millis;
    }

    public Topic() {
    }

    /**
     * Java evaluates arguments left to right, so the reads happen in the same order writeToParcel
     * writes; games is not restored and stays null.
     */
    protected Topic(Parcel in) {
        this(in.readString(), in.readString(), in.readInt(), in.readLong());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(momentCount);
        // Must stay the last write, matching the last read in the Parcel constructor.
        dest.writeLong(millis);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMomentCount() {
        return momentCount;
    }

    public void setMomentCount(int momentCount) {
        this.momentCount = momentCount;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    /**
     * Null until setGames is called, including on any copy rebuilt from a Parcel.
     */
    public List<Game> getGames() {
        return games;
    }

    public void setGames(List<Game> games) {
        this.games = games;
    }
}
