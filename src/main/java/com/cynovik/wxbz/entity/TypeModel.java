/*
 * Holds one group with an id, a name and a case count, and keeps one shared default group instance
 * that every caller of getDefaultGroup receives.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 案例分组。id 0 是默认分组（不可编辑）。
 */
public class TypeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String groupName = "";
    /**
     * caseSize is 0 until set, including on the shared default group.
     */
    private int caseSize;

    /** 默认分组：id 0，列表里总排在第一位。 */
    public static TypeModel defaultGroup = new TypeModel(0L, "默认分组");

    public static TypeModel getDefaultGroup() {
        return defaultGroup;
    }

    public TypeModel() {
    }

    public TypeModel(long id, String groupName) {
        this.id = id;
        this.groupName = groupName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getCaseSize() {
        return caseSize;
    }

    public void setCaseSize(int caseSize) {
        this.caseSize = caseSize;
    }
}
