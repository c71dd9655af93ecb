/*
 * Carries a detail result as thirteen plain strings with no logic beyond getters and setters. A
 * caller reads the summary fields directly and splits wuyun and liuqi into their segments itself.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 五运六气详情（api/baZi/getWuYunLiuQi 的 obj）。wuyun 以“;”分段，liuqi 以换行分段。
 */
public class WuYunLiuQiModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts as an empty string on construction, but Java deserialization does not run
     * these initializers, so a field absent from an older serialized stream comes back as null.
     */
    private String nongLi = "";
    private String yearAnalysis = "";
    private String yunqiAnalysis = "";
    private String wuyunAnalysis = "";
    private String liuqiAnalysis = "";
    private String zhongYun = "";
    private String siTian = "";
    private String zaiQuan = "";
    private String yunQiZhuCong = "";
    private String yunQiShunNi = "";
    private String yunQiTonHua = "";
    /**
     * If split with String.split(";"), the empty default yields one empty segment rather than
     * none, while a value "a;b" yields two.
     */
    private String wuyun = "";
    /**
     * liuqi is stored with its line breaks as given; this class never normalizes "\r\n" to "\n",
     * so splitting only on "\n" leaves a trailing "\r" on each segment of CRLF text.
     */
    private String liuqi = "";

    public String getNongLi() {
        return nongLi;
    }

    public void setNongLi(String nongLi) {
        this.nongLi = nongLi;
    }

    public String getYearAnalysis() {
        return yearAnalysis;
    }

    public void setYearAnalysis(String yearAnalysis) {
        this.yearAnalysis = yearAnalysis;
    }

    public String getYunqiAnalysis() {
        return yunqiAnalysis;
    }

    public void setYunqiAnalysis(String yunqiAnalysis) {
        this.yunqiAnalysis = yunqiAnalysis;
    }

    public String getWuyunAnalysis() {
        return wuyunAnalysis;
    }

    public void setWuyunAnalysis(String wuyunAnalysis) {
        this.wuyunAnalysis = wuyunAnalysis;
    }

    public String getLiuqiAnalysis() {
        return liuqiAnalysis;
    }

    public void setLiuqiAnalysis(String liuqiAnalysis) {
        this.liuqiAnalysis = liuqiAnalysis;
    }

    public String getZhongYun() {
        return zhongYun;
    }

    public void setZhongYun(String zhongYun) {
        this.zhongYun = zhongYun;
    }

    public String getSiTian() {
        return siTian;
    }

    public void setSiTian(String siTian) {
        this.siTian = siTian;
    }

    public String getZaiQuan() {
        return zaiQuan;
    }

    public void setZaiQuan(String zaiQuan) {
        this.zaiQuan = zaiQuan;
    }

    public String getYunQiZhuCong() {
        return yunQiZhuCong;
    }

    public void setYunQiZhuCong(String yunQiZhuCong) {
        this.yunQiZhuCong = yunQiZhuCong;
    }

    public String getYunQiShunNi() {
        return yunQiShunNi;
    }

    public void setYunQiShunNi(String yunQiShunNi) {
        this.yunQiShunNi = yunQiShunNi;
    }

    public String getYunQiTonHua() {
        return yunQiTonHua;
    }

    public void setYunQiTonHua(String yunQiTonHua) {
        this.yunQiTonHua = yunQiTonHua;
    }

    public String getWuyun() {
        return wuyun;
    }

    public void setWuyun(String wuyun) {
        this.wuyun = wuyun;
    }

    public String getLiuqi() {
        return liuqi;
    }

    public void setLiuqi(String liuqi) {
        this.liuqi = liuqi;
    }
}
