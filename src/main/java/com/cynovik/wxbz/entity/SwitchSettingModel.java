/*
 * Holds the chart display preferences as one int per item. The basic, color and major items are
 * switches that start at 1. familySiZhuTgDz, formatPaiPanTabIndex and formatWholeSort start at 0
 * and hold a choice rather than on or off. A block of eight more major switches comes after the
 * first group of accessors and works the same way.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 排盘显示设置（CSBasicModel.formatSettingMap）：开关项取 1 开 0 关；family、format 开头的项为字体、排序与默认页签的取值。
 */
public class SwitchSettingModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps older stored copies readable. With Java serialization, field
     * initializers do not run on read, so a switch that is absent from an older stored copy reads
     * back as 0 (off), not 1.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All twelve basic switches start at 1, so each is on until a stored 0 turns it off. For
     * example, a stored 0 for basicNaYin turns that item off while the other eleven stay at 1.
     */
    private int basicCangGan = 1;
    private int basicFuXing = 1;
    private int basicGuJi = 1;
    private int basicKongWang = 1;
    private int basicNaYin = 1;
    private int basicShenSha = 1;
    private int basicXingYun = 1;
    private int basicYuanJuDz = 1;
    private int basicYuanJuTg = 1;
    private int basicYuanJuZz = 1;
    private int basicZhuXing = 1;
    private int basicZiZuo = 1;
    /**
     * The three color switches also start at 1.
     */
    private int colorCangGanWuXing = 1;
    private int colorSiZhuWuXing = 1;
    private int colorSuiYunWuXing = 1;
    /**
     * These three are the only fields without an initializer, so each starts at 0. They hold
     * choices, not switches, so the class comment does not limit them to 0 and 1, and this class
     * checks no range.
     */
    private int familySiZhuTgDz;
    private int formatPaiPanTabIndex;
    private int formatWholeSort;
    /**
     * The sixteen major switches in this block all start at 1, like the basic ones.
     */
    private int majorAuspiciousBirthPosition = 1;
    private int majorCangGan = 1;
    private int majorDaYunShenSha = 1;
    private int majorDaYunXingYun = 1;
    private int majorLiuNianXingYun = 1;
    private int majorLiuRi = 1;
    private int majorLiuRiXingYun = 1;
    private int majorLiuShi = 1;
    private int majorLiuShiXingYun = 1;
    private int majorLiuYue = 1;
    private int majorLiuYueXingYun = 1;
    private int majorSiZhuShenSha = 1;
    private int majorSuiYunShenSha = 1;
    private int majorWuXing = 1;
    private int majorXiYonShen = 1;
    private int majorZhuXing = 1;

    /**
     * Getters return the raw int. A reader that tests == 1 and one that tests != 0 give the same
     * answer for 0 and 1, but differ for any other stored value, such as 2.
     */
    public int getBasicCangGan() {
        return basicCangGan;
    }

    /**
     * Like every setter in this class, this stores the given int without checking it, so only 0 or
     * 1 should be passed to a switch.
     */
    public void setBasicCangGan(int basicCangGan) {
        this.basicCangGan = basicCangGan;
    }

    public int getBasicFuXing() {
        return basicFuXing;
    }

    public void setBasicFuXing(int basicFuXing) {
        this.basicFuXing = basicFuXing;
    }

    public int getBasicGuJi() {
        return basicGuJi;
    }

    public void setBasicGuJi(int basicGuJi) {
        this.basicGuJi = basicGuJi;
    }

    public int getBasicKongWang() {
        return basicKongWang;
    }

    public void setBasicKongWang(int basicKongWang) {
        this.basicKongWang = basicKongWang;
    }

    public int getBasicNaYin() {
        return basicNaYin;
    }

    public void setBasicNaYin(int basicNaYin) {
        this.basicNaYin = basicNaYin;
    }

    public int getBasicShenSha() {
        return basicShenSha;
    }

    public void setBasicShenSha(int basicShenSha) {
        this.basicShenSha = basicShenSha;
    }

    public int getBasicXingYun() {
        return basicXingYun;
    }

    public void setBasicXingYun(int basicXingYun) {
        this.basicXingYun = basicXingYun;
    }

    public int getBasicYuanJuDz() {
        return basicYuanJuDz;
    }

    public void setBasicYuanJuDz(int basicYuanJuDz) {
        this.basicYuanJuDz = basicYuanJuDz;
    }

    public int getBasicYuanJuTg() {
        return basicYuanJuTg;
    }

    public void setBasicYuanJuTg(int basicYuanJuTg) {
        this.basicYuanJuTg = basicYuanJuTg;
    }

    public int getBasicYuanJuZz() {
        return basicYuanJuZz;
    }

    public void setBasicYuanJuZz(int basicYuanJuZz) {
        this.basicYuanJuZz = basicYuanJuZz;
    }

    public int getBasicZhuXing() {
        return basicZhuXing;
    }

    public void setBasicZhuXing(int basicZhuXing) {
        this.basicZhuXing = basicZhuXing;
    }

    public int getBasicZiZuo() {
        return basicZiZuo;
    }

    public void setBasicZiZuo(int basicZiZuo) {
        this.basicZiZuo = basicZiZuo;
    }

    public int getColorCangGanWuXing() {
        return colorCangGanWuXing;
    }

    public void setColorCangGanWuXing(int colorCangGanWuXing) {
        this.colorCangGanWuXing = colorCangGanWuXing;
    }

    public int getColorSiZhuWuXing() {
        return colorSiZhuWuXing;
    }

    public void setColorSiZhuWuXing(int colorSiZhuWuXing) {
        this.colorSiZhuWuXing = colorSiZhuWuXing;
    }

    public int getColorSuiYunWuXing() {
        return colorSuiYunWuXing;
    }

    public void setColorSuiYunWuXing(int colorSuiYunWuXing) {
        this.colorSuiYunWuXing = colorSuiYunWuXing;
    }

    public int getFamilySiZhuTgDz() {
        return familySiZhuTgDz;
    }

    /**
     * Stores any int for this choice field. No value set here is checked against the choices on
     * offer.
     */
    public void setFamilySiZhuTgDz(int familySiZhuTgDz) {
        this.familySiZhuTgDz = familySiZhuTgDz;
    }

    public int getFormatPaiPanTabIndex() {
        return formatPaiPanTabIndex;
    }

    /**
     * The tab index is stored as given, so an index past the last tab is kept as is.
     */
    public void setFormatPaiPanTabIndex(int formatPaiPanTabIndex) {
        this.formatPaiPanTabIndex = formatPaiPanTabIndex;
    }

    public int getFormatWholeSort() {
        return formatWholeSort;
    }

    /**
     * Like the two other choice fields, this reads 0 on an object that has never been set.
     */
    public void setFormatWholeSort(int formatWholeSort) {
        this.formatWholeSort = formatWholeSort;
    }

    public int getMajorAuspiciousBirthPosition() {
        return majorAuspiciousBirthPosition;
    }

    public void setMajorAuspiciousBirthPosition(int majorAuspiciousBirthPosition) {
        this.majorAuspiciousBirthPosition = majorAuspiciousBirthPosition;
    }

    public int getMajorCangGan() {
        return majorCangGan;
    }

    public void setMajorCangGan(int majorCangGan) {
        this.majorCangGan = majorCangGan;
    }

    public int getMajorDaYunShenSha() {
        return majorDaYunShenSha;
    }

    public void setMajorDaYunShenSha(int majorDaYunShenSha) {
        this.majorDaYunShenSha = majorDaYunShenSha;
    }

    public int getMajorDaYunXingYun() {
        return majorDaYunXingYun;
    }

    public void setMajorDaYunXingYun(int majorDaYunXingYun) {
        this.majorDaYunXingYun = majorDaYunXingYun;
    }

    public int getMajorLiuNianXingYun() {
        return majorLiuNianXingYun;
    }

    public void setMajorLiuNianXingYun(int majorLiuNianXingYun) {
        this.majorLiuNianXingYun = majorLiuNianXingYun;
    }

    public int getMajorLiuRi() {
        return majorLiuRi;
    }

    public void setMajorLiuRi(int majorLiuRi) {
        this.majorLiuRi = majorLiuRi;
    }

    public int getMajorLiuRiXingYun() {
        return majorLiuRiXingYun;
    }

    public void setMajorLiuRiXingYun(int majorLiuRiXingYun) {
        this.majorLiuRiXingYun = majorLiuRiXingYun;
    }

    public int getMajorLiuShi() {
        return majorLiuShi;
    }

    public void setMajorLiuShi(int majorLiuShi) {
        this.majorLiuShi = majorLiuShi;
    }

    public int getMajorLiuShiXingYun() {
        return majorLiuShiXingYun;
    }

    public void setMajorLiuShiXingYun(int majorLiuShiXingYun) {
        this.majorLiuShiXingYun = majorLiuShiXingYun;
    }

    public int getMajorLiuYue() {
        return majorLiuYue;
    }

    public void setMajorLiuYue(int majorLiuYue) {
        this.majorLiuYue = majorLiuYue;
    }

    public int getMajorLiuYueXingYun() {
        return majorLiuYueXingYun;
    }

    public void setMajorLiuYueXingYun(int majorLiuYueXingYun) {
        this.majorLiuYueXingYun = majorLiuYueXingYun;
    }

    public int getMajorSiZhuShenSha() {
        return majorSiZhuShenSha;
    }

    public void setMajorSiZhuShenSha(int majorSiZhuShenSha) {
        this.majorSiZhuShenSha = majorSiZhuShenSha;
    }

    public int getMajorSuiYunShenSha() {
        return majorSuiYunShenSha;
    }

    public void setMajorSuiYunShenSha(int majorSuiYunShenSha) {
        this.majorSuiYunShenSha = majorSuiYunShenSha;
    }

    public int getMajorWuXing() {
        return majorWuXing;
    }

    public void setMajorWuXing(int majorWuXing) {
        this.majorWuXing = majorWuXing;
    }

    public int getMajorXiYonShen() {
        return majorXiYonShen;
    }

    public void setMajorXiYonShen(int majorXiYonShen) {
        this.majorXiYonShen = majorXiYonShen;
    }

    public int getMajorZhuXing() {
        return majorZhuXing;
    }

    public void setMajorZhuXing(int majorZhuXing) {
        this.majorZhuXing = majorZhuXing;
    }

    // 高级排盘：原局/岁运干支关系、起运、交运的开关（CSSeniorInfoFragment）
    private int majorYuanJuTg = 1;
    /**
     * These seven switches, like majorYuanJuTg above them, start at 1. Their position after the
     * earlier accessors changes nothing about how they are read or set.
     */
    private int majorYuanJuDz = 1;
    private int majorYuanJuZz = 1;
    private int majorSuiYunTg = 1;
    private int majorSuiYunDz = 1;
    private int majorSuiYunZz = 1;
    private int majorQiYun = 1;
    private int majorJiaoYun = 1;

    public int getMajorYuanJuTg() {
        return majorYuanJuTg;
    }

    /**
     * Stores the value unchecked, the same as the setters of the first block, so passing anything
     * other than 0 or 1 leaves the switch's meaning to whoever reads it.
     */
    public void setMajorYuanJuTg(int majorYuanJuTg) {
        this.majorYuanJuTg = majorYuanJuTg;
    }

    public int getMajorYuanJuDz() {
        return majorYuanJuDz;
    }

    public void setMajorYuanJuDz(int majorYuanJuDz) {
        this.majorYuanJuDz = majorYuanJuDz;
    }

    public int getMajorYuanJuZz() {
        return majorYuanJuZz;
    }

    public void setMajorYuanJuZz(int majorYuanJuZz) {
        this.majorYuanJuZz = majorYuanJuZz;
    }

    public int getMajorSuiYunTg() {
        return majorSuiYunTg;
    }

    public void setMajorSuiYunTg(int majorSuiYunTg) {
        this.majorSuiYunTg = majorSuiYunTg;
    }

    public int getMajorSuiYunDz() {
        return majorSuiYunDz;
    }

    public void setMajorSuiYunDz(int majorSuiYunDz) {
        this.majorSuiYunDz = majorSuiYunDz;
    }

    public int getMajorSuiYunZz() {
        return majorSuiYunZz;
    }

    public void setMajorSuiYunZz(int majorSuiYunZz) {
        this.majorSuiYunZz = majorSuiYunZz;
    }

    public int getMajorQiYun() {
        return majorQiYun;
    }

    public void setMajorQiYun(int majorQiYun) {
        this.majorQiYun = majorQiYun;
    }

    public int getMajorJiaoYun() {
        return majorJiaoYun;
    }

    public void setMajorJiaoYun(int majorJiaoYun) {
        this.majorJiaoYun = majorJiaoYun;
    }
}
