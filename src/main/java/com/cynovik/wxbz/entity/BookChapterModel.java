/*
 * One chapter: a title and an ordered list of BookContentModel paragraphs.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 古籍的一章：章名与各段（原文、译文）。
 */
public class BookChapterModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title = "";
    private List<BookContentModel> typeData = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the live list, which is empty by default, so adding to it changes the chapter.
     * setTypeData stores the caller's list itself, not a copy.
     */
    public List<BookContentModel> getTypeData() {
        return typeData;
    }

    public void setTypeData(List<BookContentModel> typeData) {
        this.typeData = typeData;
    }
}
