/*
 * Holds the text of one table cell; the no-argument constructor leaves it empty and the other
 * stores the given text directly.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 紫微页八字表的一格。
 */
public class ZiWeiTableChildModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String text = "";

    public ZiWeiTableChildModel() {
    }

    public ZiWeiTableChildModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
