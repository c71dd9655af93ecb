/*
 * Holds one promotion's display settings: a countdown length, a background image address, a name,
 * an int type code and a flag. Values are kept exactly as set; nothing here runs the countdown or
 * checks the type.
 */
package com.cynovik.wxbz.loginAndVip.model;

import java.io.Serializable;

/**
 * 会员活动配置：倒计时长度（毫秒）、背景图、活动名、活动类型，以及是否记录活动开始时间。
 */
public class ActivityConfigModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A length in milliseconds, not a point in time; it stays 0 until set.
     */
    private long downTimeMills;
    private String backgroundUrl = "";
    private String activeName = "";
    private int activeType;
    private boolean isNeedSaveStartTime;

    public long getDownTimeMills() {
        return downTimeMills;
    }

    public void setDownTimeMills(long downTimeMills) {
        this.downTimeMills = downTimeMills;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    /**
     * The accessor property name is needSaveStartTime while the field keeps the is prefix, so
     * tools reading fields and tools reading accessors see different names.
     */
    public boolean isNeedSaveStartTime() {
        return isNeedSaveStartTime;
    }

    public void setNeedSaveStartTime(boolean isNeedSaveStartTime) {
        this.isNeedSaveStartTime = isNeedSaveStartTime;
    }
}
