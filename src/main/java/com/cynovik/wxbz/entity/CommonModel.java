/*
 * General list item with an int id, a title and optional content text.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 通用列表项（菜单、页签、选择列表）：id、标题与可选的内容。
 */
public class CommonModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String title = "";
    private String content = "";

    public CommonModel() {
    }

    /**
     * Sets only id and title, so content stays "" until setContent is called. A model from the
     * no-argument constructor has id 0.
     */
    public CommonModel(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
