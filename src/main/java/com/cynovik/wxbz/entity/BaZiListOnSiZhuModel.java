/*
 * Serializable row of the chart table for one pillar or luck pillar: stem, branch, stars, hidden
 * stems, shen sha and other labels, kept as strings. Most members are plain get/set pairs. The
 * count methods report how many entries a cell holds: they use the list form when it has items,
 * and otherwise pass the matching string to lineCount. Lists start empty and strings start as "",
 * so every count is 0 until data is set.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一柱（年/月/日/时柱，或大运、流年等运柱）的排盘数据。isTitleValue 为 true 的是表头行。
 */
public class BaZiListOnSiZhuModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title = "";
    private boolean isTitleValue;
    private String tianGan = "";
    private String diZhi = "";
    private String zhuXin = "";
    private String zhuXinStr = "";
    private String fuXin = "";
    private String fuXinStr = "";
    private String zangGan = "";
    private List<String> zangGanList = new ArrayList<>();
    private List<String> fuXingList = new ArrayList<>();
    private String xinYun = "";
    private String ziZuo = "";
    private String kongWang = "";
    private String naYin = "";
    private String xun = "";
    private String shenSha = "";
    private List<BaZiListOnSiZhuModel.ShenShaVo> shenShaVoList = new ArrayList<>();
    private int type;

    /** 表头行的另一个写法：titleValue 与 isTitleValue 是同一个标记。 */
    public boolean getTitleValue() {
        return isTitleValue;
    }

    /** 神煞个数：优先按 shenShaVoList，没有列表时按 shenSha 的行数。 */
    public int getShenShaCount() {
        // A null or empty list falls through to the string, and a non-empty list wins even when
        // shenSha also has text. For example, two ShenShaVo items with shenSha "a\nb\nc" give 2.
        if (shenShaVoList != null && !shenShaVoList.isEmpty()) {
            return shenShaVoList.size();
        }
        return lineCount(shenSha);
    }

    /** 藏干个数：优先按 zangGanList，没有列表时按 zangGan 的行数。 */
    public int getZangGanCount() {
        // zangGanList [甲, 乙] gives 2 whatever zangGan holds. With an empty list, zangGan "甲\n\n乙 "
        // also gives 2, because the blank middle line is skipped.
        if (zangGanList != null && !zangGanList.isEmpty()) {
            return zangGanList.size();
        }
        return lineCount(zangGan);
    }

    /** 副星个数：优先按 fuXingList，没有列表时按 fuXin 的行数。 */
    public int getFuXingCount() {
        // The fallback string is fuXin; fuXinStr is never counted.
        if (fuXingList != null && !fuXingList.isEmpty()) {
            return fuXingList.size();
        }
        return lineCount(fuXin);
    }

    /** 主星行数。 */
    public int getZhuXinCount() {
        // The main star has no list form, so only the lines of zhuXin count; zhuXinStr is not
        // read.
        return lineCount(zhuXin);
    }

    /**
     * Null, "" or whitespace-only text gives 0. Otherwise the text is split on \n only, and each
     * line that is not blank after trim is counted. For example, " A\n\nB\n" splits into [" A",
     * "", "B"], since Java drops trailing empty strings, and returns 2. With \r\n endings the \r
     * left on each line is removed by trim, so the count is the same.
     */
    static int lineCount(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        int count = 0;
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                count++;
            }
        }
        return count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitleValue() {
        return isTitleValue;
    }

    public void setTitleValue(boolean isTitleValue) {
        this.isTitleValue = isTitleValue;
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

    public String getZhuXin() {
        return zhuXin;
    }

    public void setZhuXin(String zhuXin) {
        this.zhuXin = zhuXin;
    }

    public String getZhuXinStr() {
        return zhuXinStr;
    }

    public void setZhuXinStr(String zhuXinStr) {
        this.zhuXinStr = zhuXinStr;
    }

    public String getFuXin() {
        return fuXin;
    }

    public void setFuXin(String fuXin) {
        this.fuXin = fuXin;
    }

    public String getFuXinStr() {
        return fuXinStr;
    }

    public void setFuXinStr(String fuXinStr) {
        this.fuXinStr = fuXinStr;
    }

    public String getZangGan() {
        return zangGan;
    }

    public void setZangGan(String zangGan) {
        this.zangGan = zangGan;
    }

    public List<String> getZangGanList() {
        return zangGanList;
    }

    public void setZangGanList(List<String> zangGanList) {
        this.zangGanList = zangGanList;
    }

    public List<String> getFuXingList() {
        return fuXingList;
    }

    public void setFuXingList(List<String> fuXingList) {
        this.fuXingList = fuXingList;
    }

    public String getXinYun() {
        return xinYun;
    }

    public void setXinYun(String xinYun) {
        this.xinYun = xinYun;
    }

    public String getZiZuo() {
        return ziZuo;
    }

    public void setZiZuo(String ziZuo) {
        this.ziZuo = ziZuo;
    }

    public String getKongWang() {
        return kongWang;
    }

    public void setKongWang(String kongWang) {
        this.kongWang = kongWang;
    }

    public String getNaYin() {
        return naYin;
    }

    public void setNaYin(String naYin) {
        this.naYin = naYin;
    }

    public String getXun() {
        return xun;
    }

    public void setXun(String xun) {
        this.xun = xun;
    }

    public String getShenSha() {
        return shenSha;
    }

    public void setShenSha(String shenSha) {
        this.shenSha = shenSha;
    }

    public List<BaZiListOnSiZhuModel.ShenShaVo> getShenShaVoList() {
        return shenShaVoList;
    }

    public void setShenShaVoList(List<BaZiListOnSiZhuModel.ShenShaVo> shenShaVoList) {
        this.shenShaVoList = shenShaVoList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 一个神煞。
     */
    public static class ShenShaVo implements Serializable {
        /**
         * The nested class has its own fixed serialVersionUID because its instances are serialized
         * inside shenShaVoList.
         */
        private static final long serialVersionUID = 1L;

        private String shenShaName = "";

        public String getShenShaName() {
            return shenShaName;
        }

        public void setShenShaName(String shenShaName) {
            this.shenShaName = shenShaName;
        }
    }
}
