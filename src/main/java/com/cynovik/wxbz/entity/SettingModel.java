/*
 * One row of the profile settings list, holding its label, an icon resource id and an optional
 * description.
 */
package com.cynovik.wxbz.entity;

/**
 * “我的”页的一行：文字、图标，以及可选的说明。点击按 iconRes 分派。
 */
public class SettingModel {
    private String text = "";
    /**
     * Because clicks are routed by iconRes, two rows given the same icon id are handled alike.
     */
    private int iconRes;
    private String desc = "";

    /**
     * Delegates to the full constructor with an empty description, so desc is never null when a
     * row is built this way.
     */
    public SettingModel(String text, int iconRes) {
        this(text, iconRes, "");
    }

    public SettingModel(String text, int iconRes, String desc) {
        this.text = text;
        this.iconRes = iconRes;
        this.desc = desc;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
