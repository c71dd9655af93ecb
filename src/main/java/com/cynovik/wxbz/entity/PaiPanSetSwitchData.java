/*
 * Gathers a user's chart settings into 46 separately named RulesSwitchModel fields plus one list
 * of style entries. The fields fall into basic, format and major groups by prefix. Each starts as
 * its own new RulesSwitchModel, so every getter returns a non-null object until a setter is given
 * null. Getters hand out the stored object itself, so changing a returned switch changes this
 * settings object too, and setters keep the passed reference without copying.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户排盘设置：每项是一条规则开关（userRuleSwitch 1 开 0 关，id 用于提交修改）；styleSettingList 是颜色设置。
 */
public class PaiPanSetSwitchData implements Serializable {
    /**
     * Fixed at 1 so Java serialization does not derive a new identifier whenever fields are added
     * or removed; serializing an instance also requires RulesSwitchModel to be serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The 12 basic fields; the suffixes CangGan, KongWang, NaYin, XingYun, YuanJuDz, YuanJuTg,
     * YuanJuZz, ZhuXing and ZiZuo recur in the major group as different fields, so a basic switch
     * and its major namesake are independent objects and setting one leaves the other alone.
     */
    private RulesSwitchModel basicCangGan = new RulesSwitchModel();
    private RulesSwitchModel basicFuXing = new RulesSwitchModel();
    private RulesSwitchModel basicGuJi = new RulesSwitchModel();
    private RulesSwitchModel basicKongWang = new RulesSwitchModel();
    private RulesSwitchModel basicNaYin = new RulesSwitchModel();
    private RulesSwitchModel basicShenSha = new RulesSwitchModel();
    private RulesSwitchModel basicXingYun = new RulesSwitchModel();
    private RulesSwitchModel basicYuanJuDz = new RulesSwitchModel();
    private RulesSwitchModel basicYuanJuTg = new RulesSwitchModel();
    private RulesSwitchModel basicYuanJuZz = new RulesSwitchModel();
    private RulesSwitchModel basicZhuXing = new RulesSwitchModel();
    private RulesSwitchModel basicZiZuo = new RulesSwitchModel();
    /**
     * The 5 format fields use the same RulesSwitchModel type as the on/off rules even though their
     * names mention a size, a tab index and sort orders, so whatever they carry comes in the same
     * shape as a switch.
     */
    private RulesSwitchModel formatDaYunSize = new RulesSwitchModel();
    private RulesSwitchModel formatPaiPanTabIndex = new RulesSwitchModel();
    private RulesSwitchModel formatSiZhuSort = new RulesSwitchModel();
    private RulesSwitchModel formatSuiYunSort = new RulesSwitchModel();
    private RulesSwitchModel formatWholeSort = new RulesSwitchModel();
    /**
     * The 29 major fields, kept in alphabetical order like the other groups, which is why related
     * switches such as the Liu series are spread out rather than placed together.
     */
    private RulesSwitchModel majorAuspiciousBirthPosition = new RulesSwitchModel();
    private RulesSwitchModel majorCangGan = new RulesSwitchModel();
    private RulesSwitchModel majorDaYunShenSha = new RulesSwitchModel();
    private RulesSwitchModel majorDaYunXingYun = new RulesSwitchModel();
    private RulesSwitchModel majorJiaoYun = new RulesSwitchModel();
    private RulesSwitchModel majorKongWang = new RulesSwitchModel();
    /**
     * LiuNian appears only as an XingYun switch, while LiuYue, LiuRi and LiuShi each have both a
     * plain switch and an XingYun switch, so code that loops over the Liu levels cannot treat all
     * four alike.
     */
    private RulesSwitchModel majorLiuNianXingYun = new RulesSwitchModel();
    private RulesSwitchModel majorLiuRi = new RulesSwitchModel();
    private RulesSwitchModel majorLiuRiXingYun = new RulesSwitchModel();
    private RulesSwitchModel majorLiuShi = new RulesSwitchModel();
    private RulesSwitchModel majorLiuShiXingYun = new RulesSwitchModel();
    private RulesSwitchModel majorLiuYue = new RulesSwitchModel();
    private RulesSwitchModel majorLiuYueXingYun = new RulesSwitchModel();
    private RulesSwitchModel majorNaYin = new RulesSwitchModel();
    private RulesSwitchModel majorQiYun = new RulesSwitchModel();
    private RulesSwitchModel majorSiZhuShenSha = new RulesSwitchModel();
    /**
     * SuiYunDz, SuiYunTg and SuiYunZz mirror the YuanJuDz, YuanJuTg and YuanJuZz triple further
     * down, as three separate switches each.
     */
    private RulesSwitchModel majorSuiYunDz = new RulesSwitchModel();
    private RulesSwitchModel majorSuiYunShenSha = new RulesSwitchModel();
    private RulesSwitchModel majorSuiYunTg = new RulesSwitchModel();
    private RulesSwitchModel majorSuiYunZz = new RulesSwitchModel();
    private RulesSwitchModel majorWuXing = new RulesSwitchModel();
    private RulesSwitchModel majorXiYonShen = new RulesSwitchModel();
    private RulesSwitchModel majorXingYun = new RulesSwitchModel();
    private RulesSwitchModel majorXun = new RulesSwitchModel();
    private RulesSwitchModel majorYuanJuDz = new RulesSwitchModel();
    private RulesSwitchModel majorYuanJuTg = new RulesSwitchModel();
    private RulesSwitchModel majorYuanJuZz = new RulesSwitchModel();
    private RulesSwitchModel majorZhuXing = new RulesSwitchModel();
    private RulesSwitchModel majorZiZuo = new RulesSwitchModel();
    /**
     * Unlike the named fields, style entries sit in a list, so an entry is found by position or by
     * its contents rather than by its own getter; the list starts empty, so a settings object
     * never filled has no style entries.
     */
    private List<RulesSwitchModel> styleSettingList = new ArrayList<>();

    public RulesSwitchModel getBasicCangGan() {
        return basicCangGan;
    }

    /**
     * A setter replaces the whole RulesSwitchModel; a caller still holding the object from an
     * earlier get keeps editing one that this settings object no longer references.
     */
    public void setBasicCangGan(RulesSwitchModel basicCangGan) {
        this.basicCangGan = basicCangGan;
    }

    public RulesSwitchModel getBasicFuXing() {
        return basicFuXing;
    }

    public void setBasicFuXing(RulesSwitchModel basicFuXing) {
        this.basicFuXing = basicFuXing;
    }

    public RulesSwitchModel getBasicGuJi() {
        return basicGuJi;
    }

    public void setBasicGuJi(RulesSwitchModel basicGuJi) {
        this.basicGuJi = basicGuJi;
    }

    public RulesSwitchModel getBasicKongWang() {
        return basicKongWang;
    }

    public void setBasicKongWang(RulesSwitchModel basicKongWang) {
        this.basicKongWang = basicKongWang;
    }

    public RulesSwitchModel getBasicNaYin() {
        return basicNaYin;
    }

    public void setBasicNaYin(RulesSwitchModel basicNaYin) {
        this.basicNaYin = basicNaYin;
    }

    public RulesSwitchModel getBasicShenSha() {
        return basicShenSha;
    }

    public void setBasicShenSha(RulesSwitchModel basicShenSha) {
        this.basicShenSha = basicShenSha;
    }

    public RulesSwitchModel getBasicXingYun() {
        return basicXingYun;
    }

    public void setBasicXingYun(RulesSwitchModel basicXingYun) {
        this.basicXingYun = basicXingYun;
    }

    public RulesSwitchModel getBasicYuanJuDz() {
        return basicYuanJuDz;
    }

    public void setBasicYuanJuDz(RulesSwitchModel basicYuanJuDz) {
        this.basicYuanJuDz = basicYuanJuDz;
    }

    public RulesSwitchModel getBasicYuanJuTg() {
        return basicYuanJuTg;
    }

    public void setBasicYuanJuTg(RulesSwitchModel basicYuanJuTg) {
        this.basicYuanJuTg = basicYuanJuTg;
    }

    public RulesSwitchModel getBasicYuanJuZz() {
        return basicYuanJuZz;
    }

    public void setBasicYuanJuZz(RulesSwitchModel basicYuanJuZz) {
        this.basicYuanJuZz = basicYuanJuZz;
    }

    public RulesSwitchModel getBasicZhuXing() {
        return basicZhuXing;
    }

    public void setBasicZhuXing(RulesSwitchModel basicZhuXing) {
        this.basicZhuXing = basicZhuXing;
    }

    public RulesSwitchModel getBasicZiZuo() {
        return basicZiZuo;
    }

    public void setBasicZiZuo(RulesSwitchModel basicZiZuo) {
        this.basicZiZuo = basicZiZuo;
    }

    public RulesSwitchModel getFormatDaYunSize() {
        return formatDaYunSize;
    }

    public void setFormatDaYunSize(RulesSwitchModel formatDaYunSize) {
        this.formatDaYunSize = formatDaYunSize;
    }

    public RulesSwitchModel getFormatPaiPanTabIndex() {
        return formatPaiPanTabIndex;
    }

    public void setFormatPaiPanTabIndex(RulesSwitchModel formatPaiPanTabIndex) {
        this.formatPaiPanTabIndex = formatPaiPanTabIndex;
    }

    public RulesSwitchModel getFormatSiZhuSort() {
        return formatSiZhuSort;
    }

    public void setFormatSiZhuSort(RulesSwitchModel formatSiZhuSort) {
        this.formatSiZhuSort = formatSiZhuSort;
    }

    public RulesSwitchModel getFormatSuiYunSort() {
        return formatSuiYunSort;
    }

    public void setFormatSuiYunSort(RulesSwitchModel formatSuiYunSort) {
        this.formatSuiYunSort = formatSuiYunSort;
    }

    public RulesSwitchModel getFormatWholeSort() {
        return formatWholeSort;
    }

    public void setFormatWholeSort(RulesSwitchModel formatWholeSort) {
        this.formatWholeSort = formatWholeSort;
    }

    public RulesSwitchModel getMajorAuspiciousBirthPosition() {
        return majorAuspiciousBirthPosition;
    }

    public void setMajorAuspiciousBirthPosition(RulesSwitchModel majorAuspiciousBirthPosition) {
        this.majorAuspiciousBirthPosition = majorAuspiciousBirthPosition;
    }

    public RulesSwitchModel getMajorCangGan() {
        return majorCangGan;
    }

    public void setMajorCangGan(RulesSwitchModel majorCangGan) {
        this.majorCangGan = majorCangGan;
    }

    public RulesSwitchModel getMajorDaYunShenSha() {
        return majorDaYunShenSha;
    }

    public void setMajorDaYunShenSha(RulesSwitchModel majorDaYunShenSha) {
        this.majorDaYunShenSha = majorDaYunShenSha;
    }

    public RulesSwitchModel getMajorDaYunXingYun() {
        return majorDaYunXingYun;
    }

    public void setMajorDaYunXingYun(RulesSwitchModel majorDaYunXingYun) {
        this.majorDaYunXingYun = majorDaYunXingYun;
    }

    public RulesSwitchModel getMajorJiaoYun() {
        return majorJiaoYun;
    }

    public void setMajorJiaoYun(RulesSwitchModel majorJiaoYun) {
        this.majorJiaoYun = majorJiaoYun;
    }

    public RulesSwitchModel getMajorKongWang() {
        return majorKongWang;
    }

    public void setMajorKongWang(RulesSwitchModel majorKongWang) {
        this.majorKongWang = majorKongWang;
    }

    public RulesSwitchModel getMajorLiuNianXingYun() {
        return majorLiuNianXingYun;
    }

    public void setMajorLiuNianXingYun(RulesSwitchModel majorLiuNianXingYun) {
        this.majorLiuNianXingYun = majorLiuNianXingYun;
    }

    public RulesSwitchModel getMajorLiuRi() {
        return majorLiuRi;
    }

    public void setMajorLiuRi(RulesSwitchModel majorLiuRi) {
        this.majorLiuRi = majorLiuRi;
    }

    public RulesSwitchModel getMajorLiuRiXingYun() {
        return majorLiuRiXingYun;
    }

    public void setMajorLiuRiXingYun(RulesSwitchModel majorLiuRiXingYun) {
        this.majorLiuRiXingYun = majorLiuRiXingYun;
    }

    public RulesSwitchModel getMajorLiuShi() {
        return majorLiuShi;
    }

    public void setMajorLiuShi(RulesSwitchModel majorLiuShi) {
        this.majorLiuShi = majorLiuShi;
    }

    public RulesSwitchModel getMajorLiuShiXingYun() {
        return majorLiuShiXingYun;
    }

    public void setMajorLiuShiXingYun(RulesSwitchModel majorLiuShiXingYun) {
        this.majorLiuShiXingYun = majorLiuShiXingYun;
    }

    public RulesSwitchModel getMajorLiuYue() {
        return majorLiuYue;
    }

    public void setMajorLiuYue(RulesSwitchModel majorLiuYue) {
        this.majorLiuYue = majorLiuYue;
    }

    public RulesSwitchModel getMajorLiuYueXingYun() {
        return majorLiuYueXingYun;
    }

    public void setMajorLiuYueXingYun(RulesSwitchModel majorLiuYueXingYun) {
        this.majorLiuYueXingYun = majorLiuYueXingYun;
    }

    public RulesSwitchModel getMajorNaYin() {
        return majorNaYin;
    }

    public void setMajorNaYin(RulesSwitchModel majorNaYin) {
        this.majorNaYin = majorNaYin;
    }

    public RulesSwitchModel getMajorQiYun() {
        return majorQiYun;
    }

    public void setMajorQiYun(RulesSwitchModel majorQiYun) {
        this.majorQiYun = majorQiYun;
    }

    public RulesSwitchModel getMajorSiZhuShenSha() {
        return majorSiZhuShenSha;
    }

    public void setMajorSiZhuShenSha(RulesSwitchModel majorSiZhuShenSha) {
        this.majorSiZhuShenSha = majorSiZhuShenSha;
    }

    public RulesSwitchModel getMajorSuiYunDz() {
        return majorSuiYunDz;
    }

    public void setMajorSuiYunDz(RulesSwitchModel majorSuiYunDz) {
        this.majorSuiYunDz = majorSuiYunDz;
    }

    public RulesSwitchModel getMajorSuiYunShenSha() {
        return majorSuiYunShenSha;
    }

    public void setMajorSuiYunShenSha(RulesSwitchModel majorSuiYunShenSha) {
        this.majorSuiYunShenSha = majorSuiYunShenSha;
    }

    public RulesSwitchModel getMajorSuiYunTg() {
        return majorSuiYunTg;
    }

    public void setMajorSuiYunTg(RulesSwitchModel majorSuiYunTg) {
        this.majorSuiYunTg = majorSuiYunTg;
    }

    public RulesSwitchModel getMajorSuiYunZz() {
        return majorSuiYunZz;
    }

    public void setMajorSuiYunZz(RulesSwitchModel majorSuiYunZz) {
        this.majorSuiYunZz = majorSuiYunZz;
    }

    public RulesSwitchModel getMajorWuXing() {
        return majorWuXing;
    }

    public void setMajorWuXing(RulesSwitchModel majorWuXing) {
        this.majorWuXing = majorWuXing;
    }

    public RulesSwitchModel getMajorXiYonShen() {
        return majorXiYonShen;
    }

    public void setMajorXiYonShen(RulesSwitchModel majorXiYonShen) {
        this.majorXiYonShen = majorXiYonShen;
    }

    public RulesSwitchModel getMajorXingYun() {
        return majorXingYun;
    }

    public void setMajorXingYun(RulesSwitchModel majorXingYun) {
        this.majorXingYun = majorXingYun;
    }

    public RulesSwitchModel getMajorXun() {
        return majorXun;
    }

    public void setMajorXun(RulesSwitchModel majorXun) {
        this.majorXun = majorXun;
    }

    public RulesSwitchModel getMajorYuanJuDz() {
        return majorYuanJuDz;
    }

    public void setMajorYuanJuDz(RulesSwitchModel majorYuanJuDz) {
        this.majorYuanJuDz = majorYuanJuDz;
    }

    public RulesSwitchModel getMajorYuanJuTg() {
        return majorYuanJuTg;
    }

    public void setMajorYuanJuTg(RulesSwitchModel majorYuanJuTg) {
        this.majorYuanJuTg = majorYuanJuTg;
    }

    public RulesSwitchModel getMajorYuanJuZz() {
        return majorYuanJuZz;
    }

    public void setMajorYuanJuZz(RulesSwitchModel majorYuanJuZz) {
        this.majorYuanJuZz = majorYuanJuZz;
    }

    public RulesSwitchModel getMajorZhuXing() {
        return majorZhuXing;
    }

    public void setMajorZhuXing(RulesSwitchModel majorZhuXing) {
        this.majorZhuXing = majorZhuXing;
    }

    public RulesSwitchModel getMajorZiZuo() {
        return majorZiZuo;
    }

    public void setMajorZiZuo(RulesSwitchModel majorZiZuo) {
        this.majorZiZuo = majorZiZuo;
    }

    public List<RulesSwitchModel> getStyleSettingList() {
        return styleSettingList;
    }

    /**
     * Passing null makes getStyleSettingList return null, whereas the default is an empty list.
     */
    public void setStyleSettingList(List<RulesSwitchModel> styleSettingList) {
        this.styleSettingList = styleSettingList;
    }
}
