/*
 * Parameters for one pillar in the running-luck request: a numeric type, the stem and branch text,
 * and a title.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 随运参数（请求时按柱传给服务器）。
 */
public class SuiYunParamsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * type is an int whose values are not defined in this class, and it reads 0 until set. The
     * string fields all start empty.
     */
    private int type;
    private String tianGan = "";
    private String diZhi = "";
    private String title = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
