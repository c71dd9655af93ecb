/*
 * One row of the stem-branch relations list: a title, its content, and the stem and branch text it
 * refers to.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 干支关系的一行。
 */
public class SiZhuGanZhiModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * All four fields start as empty strings. The class declares no constructor, so each row is
     * built empty and filled through its setters.
     */
    private String title = "";
    private String content = "";
    private String tianGan = "";
    private String diZhi = "";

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

    public String getTianGan() {
        return tianGan;
    }

    public void setTianGan(String tianGan) {
        this.tianGan = tianGan;
    }

    public String getDiZhi() {
        return diZhi;
    }

    public void setDiZhi(String diZhi) {
        this.diZhi = diZhi;
    }
}
