/*
 * Holds one row of a paged list: a numeric id, two case names and a creation time, with Java
 * serialization support.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 合盘记录列表的一行。
 */
public class SynastryChartListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id is 0 until set; the strings start empty, and the creation time stays plain text, so this
     * class does no date parsing or formatting.
     */
    private long id;
    private String caseNameLeft = "";
    private String caseNameRight = "";
    private String createTime = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCaseNameLeft() {
        return caseNameLeft;
    }

    public void setCaseNameLeft(String caseNameLeft) {
        this.caseNameLeft = caseNameLeft;
    }

    public String getCaseNameRight() {
        return caseNameRight;
    }

    public void setCaseNameRight(String caseNameRight) {
        this.caseNameRight = caseNameRight;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
