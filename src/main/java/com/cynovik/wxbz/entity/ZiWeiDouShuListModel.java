/*
 * Holds one saved chart record for a list: a long id, the name, an int sex code and two time
 * values kept as plain Strings. The Strings default to empty, so an unset row shows blank text
 * rather than null.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 紫微斗数记录列表的一行。
 */
public class ZiWeiDouShuListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String ziWeiName = "";
    private int sex;
    /**
     * Both times stay in whatever text form is set; nothing here parses them.
     */
    private String solarTime = "";
    private String createTime = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getZiWeiName() {
        return ziWeiName;
    }

    public void setZiWeiName(String ziWeiName) {
        this.ziWeiName = ziWeiName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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
