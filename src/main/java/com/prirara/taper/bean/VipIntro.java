package com.prirara.taper.bean;

/**
 * One VIP benefit shown in the VIP screens: icon, title and description.
 */
public class VipIntro {
    private int iconRes;
    private String title;
    private String desc;

    public VipIntro(int iconRes, String title, String desc) {
        this.iconRes = iconRes;
        this.title = title;
        this.desc = desc;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
