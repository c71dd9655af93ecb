/*
 * Expandable tree node pairing a title and an int imageRes with the list of child nodes shown
 * beneath it. Its expansion state comes from BaseExpandNode.
 */
package com.cynovik.wxbz.entity;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import java.util.ArrayList;
import java.util.List;

/**
 * 择日类别（可展开的一级节点），子节点是 CheckLuckyDayChildModel。
 */
public class CheckLuckyDayTypeModel extends BaseExpandNode {
    private String title = "";
    private int imageRes;
    private List<BaseNode> childNode = new ArrayList<>();

    public CheckLuckyDayTypeModel() {
    }

    /**
     * Stores the given child list itself, not a copy, so later edits to that list change what this
     * node exposes.
     */
    public CheckLuckyDayTypeModel(String title, int imageRes, List<BaseNode> childNode) {
        this.title = title;
        this.imageRes = imageRes;
        this.childNode = childNode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    /**
     * The tree reads this node's children through this getter. It returns the live list, which is
     * empty by default.
     */
    public List<BaseNode> getChildNode() {
        return childNode;
    }

    public void setChildNode(List<BaseNode> childNode) {
        this.childNode = childNode;
    }
}
