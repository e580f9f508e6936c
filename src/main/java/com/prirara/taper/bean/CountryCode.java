package com.prirara.taper.bean;

/**
 * A country for the phone area code picker, or (isLetter) the header row of a letter group.
 */
public class CountryCode {
    private String code;
    private String mark;
    private String name;
    private String letter;

    public CountryCode(String code, String mark, String name, String letter) {
        this.code = code;
        this.mark = mark;
        this.name = name;
        this.letter = letter;
    }

    /** Area code without "+", e.g. "86". */
    public String getCode() {
        return code;
    }

    /** ISO country mark, e.g. "CN". */
    public String getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }

    public String getLetter() {
        return letter;
    }

    public boolean isLetter() {
        return code == null;
    }
}
