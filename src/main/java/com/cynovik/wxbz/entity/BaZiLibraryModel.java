/*
 * Serializable record of one famous-person entry: an id, a name, a sex code, the solar birth time,
 * the chart text and a description, each with a getter and setter.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 名人八字库的一项。
 */
public class BaZiLibraryModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized entries readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * The String fields start as "", so a getter returns null only after its setter was given
     * null.
     */
    private String name = "";
    private int sex;
    private String solarTime = "";
    private String baZi = "";
    private String desc = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getBaZi() {
        return baZi;
    }

    public void setBaZi(String baZi) {
        this.baZi = baZi;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
