/*
 * A serializable bag of tool fields with no logic; callers fill and read it, and the class itself
 * never checks which fields match the entry's jumpType.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 首页“其它工具”的一项。jumpType "100" 是内置工具（按 pageType 打开，图标 iconRes），其它为服务器下发（图标 icon 为网址）。
 */
public class ToolModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * jumpType is a String, so the built-in marker must be matched as the text "100"; comparing it
     * with the integer 100 through equals never matches.
     */
    private String jumpType = "";
    /**
     * iconRes and pageType default to 0, so a server-supplied entry that never sets them carries 0
     * in both.
     */
    private int iconRes;
    private int pageType;
    private String icon = "";
    private String name = "";
    /**
     * packageName, channelPackageName and downloadUrl start empty and are never read inside this
     * class.
     */
    private String packageName = "";
    private String channelPackageName = "";
    private String downloadUrl = "";

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getChannelPackageName() {
        return channelPackageName;
    }

    public void setChannelPackageName(String channelPackageName) {
        this.channelPackageName = channelPackageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
