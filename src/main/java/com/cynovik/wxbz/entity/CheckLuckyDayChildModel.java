/*
 * Leaf node for the node-tree adapter: it carries one childType string and reports no children.
 */
package com.cynovik.wxbz.entity;

import com.chad.library.adapter.base.entity.node.BaseNode;
import java.util.List;

/**
 * 择日的一个具体事项（二级节点）。
 */
public class CheckLuckyDayChildModel extends BaseNode {
    private String childType = "";

    public CheckLuckyDayChildModel() {
    }

    public CheckLuckyDayChildModel(String childType) {
        this.childType = childType;
    }

    /**
     * Returning null rather than a list means this node has nothing beneath it in the tree.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }
}
