/*
 * One titled row of almanac data: a value, its description and an int isJi flag. It is built
 * either empty or in one step through the four-argument constructor.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 黄历五项（岁建、六曜、神煞、星宿、金符）中的一项。isJi：1 吉，0 凶。
 */
public class ChineseAlmanacFiveListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title = "";
    private String value = "";
    private String valueDesc = "";
    /**
     * An int, not a boolean, so any integer can be stored. Left unset, it reads 0, the same as an
     * explicit 0.
     */
    private int isJi;

    public ChineseAlmanacFiveListModel() {
    }

    /**
     * Stores the arguments as given; a null passed for any string replaces its "" default.
     */
    public ChineseAlmanacFiveListModel(String title, String value, String valueDesc, int isJi) {
        this.title = title;
        this.value = value;
        this.valueDesc = valueDesc;
        this.isJi = isJi;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueDesc() {
        return valueDesc;
    }

    public void setValueDesc(String valueDesc) {
        this.valueDesc = valueDesc;
    }

    public int getIsJi() {
        return isJi;
    }

    public void setIsJi(int isJi) {
        this.isJi = isJi;
    }
}
