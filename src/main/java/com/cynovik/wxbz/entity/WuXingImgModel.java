/*
 * Holds what one cell of a grid draws: a center text, a background resource id, a wuXing label, a
 * corner text and up to two icon and caption pairs, with Java serialization support.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 五行图中的一格：中心字、底图、五行、右上角注释，以及最多两个运的图标和文字（资源 id 为 0 表示没有图）。
 */
public class WuXingImgModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String centerText = "";
    /**
     * bgRes, yunQiImg1 and yunQiImg2 are ints defaulting to 0, so a new cell carries no background
     * and no icons until setters fill them.
     */
    private int bgRes;
    private String wuXing = "";
    private String topRightText = "";
    /**
     * Slots 1 and 2 are independent fields; setting yunQiImg2 without yunQiImg1 is allowed, so
     * code that draws them has to check each slot on its own.
     */
    private int yunQiImg1;
    private int yunQiImg2;
    /**
     * Each caption starts empty and is stored apart from its icon id.
     */
    private String yunQiText1 = "";
    private String yunQiText2 = "";

    public String getCenterText() {
        return centerText;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }

    public int getBgRes() {
        return bgRes;
    }

    public void setBgRes(int bgRes) {
        this.bgRes = bgRes;
    }

    public String getWuXing() {
        return wuXing;
    }

    public void setWuXing(String wuXing) {
        this.wuXing = wuXing;
    }

    public String getTopRightText() {
        return topRightText;
    }

    public void setTopRightText(String topRightText) {
        this.topRightText = topRightText;
    }

    public int getYunQiImg1() {
        return yunQiImg1;
    }

    public void setYunQiImg1(int yunQiImg1) {
        this.yunQiImg1 = yunQiImg1;
    }

    public int getYunQiImg2() {
        return yunQiImg2;
    }

    public void setYunQiImg2(int yunQiImg2) {
        this.yunQiImg2 = yunQiImg2;
    }

    public String getYunQiText1() {
        return yunQiText1;
    }

    public void setYunQiText1(String yunQiText1) {
        this.yunQiText1 = yunQiText1;
    }

    public String getYunQiText2() {
        return yunQiText2;
    }

    public void setYunQiText2(String yunQiText2) {
        this.yunQiText2 = yunQiText2;
    }
}
