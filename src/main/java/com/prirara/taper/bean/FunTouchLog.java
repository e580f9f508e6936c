/*
 * Holds one stored log record: a timestamp in milliseconds, a level, a tag and text, plus a
 * database id.
 */
package com.prirara.taper.bean;

public class FunTouchLog {
    /**
     * The id is boxed so it can stay null before insert, and FunTouchLogDao then fills it with the
     * new row id.
     */
    private Long id;
    private long millis;
    private int level;
    private String tag;
    private String log;


    /**
     * The argument order matches the column order that FunTouchLogDao reads in readEntity.
     */
    public FunTouchLog(Long id, long millis, int level, String tag, String log) {
        this.id = id;
        this.millis = millis;
        this.level = level;
        this.tag = tag;
        this.log = log;
    }

    public FunTouchLog() {
    }

    public long getMillis() {
        return this.millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLog() {
        return this.log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
