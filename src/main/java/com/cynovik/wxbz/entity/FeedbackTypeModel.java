/*
 * Pairs a numeric feedback type code with the title shown for it, and has a fixed serialVersionUID
 * for Java serialization.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 反馈类型：0 数据错误，1 显示错误，2 提个要求，3 其他问题。
 */
public class FeedbackTypeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String title = "";

    /**
     * The no-argument form leaves type at 0 and title as an empty string, so a default instance
     * carries code 0 with no title text.
     */
    public FeedbackTypeModel() {
    }

    public FeedbackTypeModel(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
