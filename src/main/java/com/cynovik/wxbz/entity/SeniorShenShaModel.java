/*
 * Holds a titled group of SeniorShenShaChildModel rows for the shensha section of the advanced
 * chart.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 高级排盘神煞分组。
 */
public class SeniorShenShaModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title = "";
    /**
     * Starts empty, so getList never returns null unless setList is given null.
     */
    private List<SeniorShenShaChildModel> list = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SeniorShenShaChildModel> getList() {
        return list;
    }

    public void setList(List<SeniorShenShaChildModel> list) {
        this.list = list;
    }
}
