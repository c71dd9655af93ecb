/*
 * Pairs a tool id with an icon value for one grid cell of other tools.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 排盘页“其它工具”的一格：按 id 分派点击，iconRes 是图标。
 */
public class OtherToolsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int iconRes;

    /**
     * Leaves id and iconRes at 0; the two-argument constructor sets both at once.
     */
    public OtherToolsModel() {
    }

    public OtherToolsModel(int id, int iconRes) {
        this.id = id;
        this.iconRes = iconRes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
