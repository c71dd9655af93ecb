/*
 * Describes one table row: a title, its cells as ZiWeiTableChildModel items, and an int row type,
 * all passed straight through.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 紫微页八字表的一行：标题、各格与行类型（1 公历 … 6 纳音）。
 */
public class ZiWeiTableParentModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title = "";
    private List<ZiWeiTableChildModel> children = new ArrayList<>();
    /**
     * type is a plain int with no range check; whatever value is given is kept.
     */
    private int type;

    public ZiWeiTableParentModel() {
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to that list show up in
     * this row.
     */
    public ZiWeiTableParentModel(String title, List<ZiWeiTableChildModel> children, int type) {
        this.title = title;
        this.children = children;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ZiWeiTableChildModel> getChildren() {
        return children;
    }

    public void setChildren(List<ZiWeiTableChildModel> children) {
        this.children = children;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
