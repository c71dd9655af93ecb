/*
 * Serializable name and image pair for one privilege, both empty by default. Lists of it fill the
 * config's privilege and icon lists.
 */
package com.cynovik.wxbz.loginAndVip.model;

import java.io.Serializable;

/**
 * 一项会员权益：名称与图片地址。
 */
public class VipFuncConfigModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String equityName = "";
    private String equityImg = "";

    public String getEquityName() {
        return equityName;
    }

    public void setEquityName(String equityName) {
        this.equityName = equityName;
    }

    public String getEquityImg() {
        return equityImg;
    }

    public void setEquityImg(String equityImg) {
        this.equityImg = equityImg;
    }
}
