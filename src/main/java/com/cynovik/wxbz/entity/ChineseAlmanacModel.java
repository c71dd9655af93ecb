/*
 * Holds one day's almanac values: five groups of value, remark and int isJi flag (suiJian, liuYao,
 * shenSha, xinXiu, jingFu), six named strings, three zheJiSanSha strings and several text fields
 * for the day. All Strings default to "" and all flags to 0. The fields are independent and the
 * accessors do no checks. Any consistency between a value, its remark and its flag therefore
 * depends on whoever fills them.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 黄历（api/baZi/getEcliptic 的 obj）。*IsJi：1 吉，0 凶。
 */
public class ChineseAlmanacModel implements Serializable {
    /**
     * Fixed at 1 for Java serialization. A field missing from older serialized data comes back
     * null or 0, because the initializers below are skipped on deserialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each of the five groups has the same three parts as a ChineseAlmanacFiveListModel row apart
     * from its title: a value string, a descriptive string and an int flag.
     */
    private String suiJian = "";
    private String suiJianRemark = "";
    /**
     * Int flag rather than boolean, so any integer is stored unchanged. An unset flag reads 0, the
     * same as an explicit 0.
     */
    private int suiJianIsJi;
    private String liuYao = "";
    private String liuYaoRemark = "";
    private int liuYaoIsJi;
    private String shenSha = "";
    private String shenShaRemark = "";
    private int shenShaIsJi;
    private String xinXiu = "";
    private String xinXiuRemark = "";
    private int xinXiuIsJi;
    private String jingFu = "";
    private String jingFuRemark = "";
    private int jingFuIsJi;
    /**
     * xiShen through yinGuiShen are six separate strings with no shared format check; each is set
     * on its own.
     */
    private String xiShen = "";
    private String caiShen = "";
    private String yanGuiShen = "";
    private String fuShen = "";
    private String taiShen = "";
    private String yinGuiShen = "";
    /**
     * zheJiSanSha is split by year, month and day into three strings, so each can be updated
     * without touching the others.
     */
    private String zheJiSanShaYear = "";
    private String zheJiSanShaMonth = "";
    private String zheJiSanShaDay = "";
    /**
     * todayTypeTitle and todayType are stored apart; setting one leaves the other as it was.
     */
    private String todayTypeTitle = "";
    private String todayType = "";
    /**
     * pengzuTaboos, chongHe and todayRemark are free text with no length or format check.
     */
    private String pengzuTaboos = "";
    private String chongHe = "";
    private String todayRemark = "";

    public String getSuiJian() {
        return suiJian;
    }

    /**
     * Stores the value as passed. Like every String setter here, it accepts null, which replaces
     * the "" default so that getSuiJian then returns null.
     */
    public void setSuiJian(String suiJian) {
        this.suiJian = suiJian;
    }

    public String getSuiJianRemark() {
        return suiJianRemark;
    }

    public void setSuiJianRemark(String suiJianRemark) {
        this.suiJianRemark = suiJianRemark;
    }

    public int getSuiJianIsJi() {
        return suiJianIsJi;
    }

    public void setSuiJianIsJi(int suiJianIsJi) {
        this.suiJianIsJi = suiJianIsJi;
    }

    public String getLiuYao() {
        return liuYao;
    }

    public void setLiuYao(String liuYao) {
        this.liuYao = liuYao;
    }

    public String getLiuYaoRemark() {
        return liuYaoRemark;
    }

    public void setLiuYaoRemark(String liuYaoRemark) {
        this.liuYaoRemark = liuYaoRemark;
    }

    public int getLiuYaoIsJi() {
        return liuYaoIsJi;
    }

    public void setLiuYaoIsJi(int liuYaoIsJi) {
        this.liuYaoIsJi = liuYaoIsJi;
    }

    public String getShenSha() {
        return shenSha;
    }

    public void setShenSha(String shenSha) {
        this.shenSha = shenSha;
    }

    public String getShenShaRemark() {
        return shenShaRemark;
    }

    public void setShenShaRemark(String shenShaRemark) {
        this.shenShaRemark = shenShaRemark;
    }

    public int getShenShaIsJi() {
        return shenShaIsJi;
    }

    public void setShenShaIsJi(int shenShaIsJi) {
        this.shenShaIsJi = shenShaIsJi;
    }

    public String getXinXiu() {
        return xinXiu;
    }

    public void setXinXiu(String xinXiu) {
        this.xinXiu = xinXiu;
    }

    public String getXinXiuRemark() {
        return xinXiuRemark;
    }

    public void setXinXiuRemark(String xinXiuRemark) {
        this.xinXiuRemark = xinXiuRemark;
    }

    public int getXinXiuIsJi() {
        return xinXiuIsJi;
    }

    public void setXinXiuIsJi(int xinXiuIsJi) {
        this.xinXiuIsJi = xinXiuIsJi;
    }

    public String getJingFu() {
        return jingFu;
    }

    public void setJingFu(String jingFu) {
        this.jingFu = jingFu;
    }

    public String getJingFuRemark() {
        return jingFuRemark;
    }

    public void setJingFuRemark(String jingFuRemark) {
        this.jingFuRemark = jingFuRemark;
    }

    public int getJingFuIsJi() {
        return jingFuIsJi;
    }

    public void setJingFuIsJi(int jingFuIsJi) {
        this.jingFuIsJi = jingFuIsJi;
    }

    public String getXiShen() {
        return xiShen;
    }

    public void setXiShen(String xiShen) {
        this.xiShen = xiShen;
    }

    public String getCaiShen() {
        return caiShen;
    }

    public void setCaiShen(String caiShen) {
        this.caiShen = caiShen;
    }

    public String getYanGuiShen() {
        return yanGuiShen;
    }

    public void setYanGuiShen(String yanGuiShen) {
        this.yanGuiShen = yanGuiShen;
    }

    public String getFuShen() {
        return fuShen;
    }

    public void setFuShen(String fuShen) {
        this.fuShen = fuShen;
    }

    public String getTaiShen() {
        return taiShen;
    }

    public void setTaiShen(String taiShen) {
        this.taiShen = taiShen;
    }

    public String getYinGuiShen() {
        return yinGuiShen;
    }

    public void setYinGuiShen(String yinGuiShen) {
        this.yinGuiShen = yinGuiShen;
    }

    public String getZheJiSanShaYear() {
        return zheJiSanShaYear;
    }

    public void setZheJiSanShaYear(String zheJiSanShaYear) {
        this.zheJiSanShaYear = zheJiSanShaYear;
    }

    public String getZheJiSanShaMonth() {
        return zheJiSanShaMonth;
    }

    public void setZheJiSanShaMonth(String zheJiSanShaMonth) {
        this.zheJiSanShaMonth = zheJiSanShaMonth;
    }

    public String getZheJiSanShaDay() {
        return zheJiSanShaDay;
    }

    public void setZheJiSanShaDay(String zheJiSanShaDay) {
        this.zheJiSanShaDay = zheJiSanShaDay;
    }

    public String getTodayTypeTitle() {
        return todayTypeTitle;
    }

    public void setTodayTypeTitle(String todayTypeTitle) {
        this.todayTypeTitle = todayTypeTitle;
    }

    public String getTodayType() {
        return todayType;
    }

    public void setTodayType(String todayType) {
        this.todayType = todayType;
    }

    public String getPengzuTaboos() {
        return pengzuTaboos;
    }

    public void setPengzuTaboos(String pengzuTaboos) {
        this.pengzuTaboos = pengzuTaboos;
    }

    public String getChongHe() {
        return chongHe;
    }

    public void setChongHe(String chongHe) {
        this.chongHe = chongHe;
    }

    public String getTodayRemark() {
        return todayRemark;
    }

    public void setTodayRemark(String todayRemark) {
        this.todayRemark = todayRemark;
    }
}
