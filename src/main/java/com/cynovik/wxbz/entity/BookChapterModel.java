package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 古籍的一章：章名与正文段落。
 */
public class BookChapterModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title = "";
    private List<String> typeData = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getTypeData() {
        return typeData;
    }

    public void setTypeData(List<String> typeData) {
        this.typeData = typeData;
    }
}
