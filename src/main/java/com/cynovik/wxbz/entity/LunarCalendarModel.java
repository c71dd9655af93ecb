/*
 * Builds one node of a lunar-date picker tree: each node carries its display text and solar date
 * and nests the next level in children, and a node whose children list is empty ends its branch.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 农历选择轮的一项（年、月或日）：lunarValue 是显示文字，time 是对应的公历日期，children 是下一级。
 */
public class LunarCalendarModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String lunarValue = "";
    private String time = "";
    private List<LunarCalendarModel> children = new ArrayList<>();

    @Override
    public String toString() {
        return lunarValue;
    }

    public String getLunarValue() {
        return lunarValue;
    }

    public void setLunarValue(String lunarValue) {
        this.lunarValue = lunarValue;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<LunarCalendarModel> getChildren() {
        return children;
    }

    public void setChildren(List<LunarCalendarModel> children) {
        this.children = children;
    }
}
