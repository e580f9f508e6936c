package com.prirara.taper.bean;

/**
 * Status part of the server's {code, message, data} envelope, for beans parsed from the whole
 * body; code 0 means success.
 */
public class Base {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
