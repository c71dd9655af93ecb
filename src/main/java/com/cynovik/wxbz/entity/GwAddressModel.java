/*
 * Forms a tree of overseas regions: each node has a display name, a code string holding that
 * place's info JSON, and child nodes of the same type. A node starts with an empty child list, so
 * a walk down the tree ends on an empty list rather than null unless a setter stores null.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 海外地区（国家/城市）列表的一项；code 是该地 GwAddressInfoModel 的 JSON。
 */
public class GwAddressModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name = "";
    private String code = "";
    private List<GwAddressModel> children = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<GwAddressModel> getChildren() {
        return children;
    }

    public void setChildren(List<GwAddressModel> children) {
        this.children = children;
    }
}
