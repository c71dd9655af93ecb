/*
 * Holds one row of the wealth-analysis record list: a numeric id plus name, solar time and
 * creation time strings, each starting empty.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 论财记录列表的一行。
 */
public class LunCaiRecordListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A long starting at 0, so a row that was never given an id reports id 0.
     */
    private long id;
    private String wealthName = "";
    private String solarTime = "";
    private String createTime = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWealthName() {
        return wealthName;
    }

    public void setWealthName(String wealthName) {
        this.wealthName = wealthName;
    }

    public String getSolarTime() {
        return solarTime;
    }

    public void setSolarTime(String solarTime) {
        this.solarTime = solarTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
