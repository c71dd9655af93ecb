/*
 * One saved qimen record as shown in the list: its id, case name, chart type and two time strings,
 * all kept as text except the id.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 奇门记录列表的一行。
 */
public class QmHistModelItem implements Serializable {
    /**
     * A fixed serialVersionUID lets a serialized row keep reading back as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id is a long that reads 0 until set, while every string field below starts as an empty
     * string instead of null.
     */
    private long id;
    private String caseName = "";
    private String paiType = "";
    private String solarTime = "";
    private String createTime = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public String getPaiType() {
        return paiType;
    }

    public void setPaiType(String paiType) {
        this.paiType = paiType;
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
