package com.prirara.taper.bean;

/**
 * An id with a title, e.g. a game type.
 */
public class IdTitle {
    private String id;
    private String title;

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
}
