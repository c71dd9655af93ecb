/*
 * Holds one full chart: scalar text fields, nested objects, lists of pillar rows and related data,
 * plus the nearest jieQi and jieRi around the date. Every String starts as "" and every nested
 * object and list as a fresh empty instance. Callers can therefore chain getters on a new object
 * without null checks until a setter or deserializer puts null in. The two max methods scan
 * baZiListOnSiZhu on every call, so they reflect the list as it stands; the rest are plain
 * accessors.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 排盘数据（api/paiPan/getPanPanDataV4 的 obj），也缓存成 JSON 供各页面读取。
 */
public class CSBasicModel implements Serializable {
    /**
     * Kept at 1 so compatible changes still read older serialized data. Fields missing from such
     * data come back null or 0, since the initializers here are skipped when deserializing.
     */
    private static final long serialVersionUID = 1L;

    private String id = "";
    /**
     * Defaults to false. The bean-style accessors isSaveCase() and setSaveCase name this property
     * saveCase, not isSaveCase.
     */
    private boolean isSaveCase;
    private String solarTime = "";
    private String dateFormat = "";
    private String animal = "";
    private String xinZuo = "";
    private String kongWang = "";
    private String daYunDesc = "";
    private String jiaoYun = "";
    /**
     * Nested objects start as fresh instances, one per CSBasicModel. Two models never share them
     * unless a setter passes the same object to both.
     */
    private BaZiModel baZi = new BaZiModel();
    private ComposingStickCaseModel baZiUserCase = new ComposingStickCaseModel();
    private BaZiOpinion baZiOpinion = new BaZiOpinion();
    /**
     * baZiListOnSiZhu and taiMingShengList share the row type BaZiListOnSiZhuModel, but only
     * baZiListOnSiZhu feeds the max methods below.
     */
    private List<BaZiListOnSiZhuModel> baZiListOnSiZhu = new ArrayList<>();
    private List<BaZiListOnSiZhuModel> taiMingShengList = new ArrayList<>();
    private List<String> xiYonShenList = new ArrayList<>();
    private List<LiuNianModel> liuNianDataList = new ArrayList<>();
    private List<DaYunYearMapModel> daYunYearMap = new ArrayList<>();
    private SwitchSettingModel formatSettingMap = new SwitchSettingModel();
    private DaYunGanZhiRelationModel ganZhiRelationsMap = new DaYunGanZhiRelationModel();
    /**
     * formatSettingMap and the three ganZhi*FormatSetting strings are stored independently;
     * updating one does not update the others.
     */
    private String ganZhiTianGanFormatSetting = "";
    private String ganZhiDiZhiFormatSetting = "";
    private String ganZhiShenShaFormatSetting = "";
    /**
     * The jieQi fields come as before and after triples of name, time and day count, while the
     * jieRi fields have a name and day count but no time. Day counts default to 0, which reads the
     * same as a real count of zero.
     */
    private String beforeJieQiName = "";
    private String beforeJieQiTime = "";
    private int beforeJieQiCountDay;
    private String afterJieQiName = "";
    private String afterJieQiTime = "";
    private int afterJieQiCountDay;
    private String beforeJieRiName = "";
    private int beforeJieRiCountDay;
    private String afterJieRiName = "";
    private int afterJieRiCountDay;

    /** 四柱里神煞最多的一柱有几个神煞。 */
    public int maxShenShaValue() {
        // Starts at 0, so a null or empty list gives 0 and a negative count can never be returned.
        // For pillars with shenSha counts 2, 5 and 3, the loop keeps 2, then 5, then 5, and
        // returns 5.
        int max = 0;
        if (baZiListOnSiZhu != null) {
            for (BaZiListOnSiZhuModel m : baZiListOnSiZhu) {
                max = Math.max(max, m.getShenShaCount());
            }
        }
        return max;
    }

    /** 四柱里藏干最多的一柱有几个藏干。 */
    public int maxCangGanValue() {
        // Same scan as maxShenShaValue but over getZangGanCount: counts 1, 3 and 2 return 3, and a
        // null or empty list returns 0. The result is not cached, so it changes as soon as the
        // list does.
        int max = 0;
        if (baZiListOnSiZhu != null) {
            for (BaZiListOnSiZhuModel m : baZiListOnSiZhu) {
                max = Math.max(max, m.getZangGanCount());
            }
        }
        return max;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSaveCase() {
        return isSaveCase;
    }

    public void setSaveCase(boolean isSaveCase) {
        this.isSaveCase = isSaveCase;
    }

    public String getSolarTime() {
        return solarTime;
    }

    public void setSolarTime(String solarTime) {
        this.solarTime = solarTime;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getAnimal() {
        return animal;
    }

    public void setAnimal(String animal) {
        this.animal = animal;
    }

    public String getXinZuo() {
        return xinZuo;
    }

    public void setXinZuo(String xinZuo) {
        this.xinZuo = xinZuo;
    }

    public String getKongWang() {
        return kongWang;
    }

    public void setKongWang(String kongWang) {
        this.kongWang = kongWang;
    }

    public String getDaYunDesc() {
        return daYunDesc;
    }

    public void setDaYunDesc(String daYunDesc) {
        this.daYunDesc = daYunDesc;
    }

    public String getJiaoYun() {
        return jiaoYun;
    }

    public void setJiaoYun(String jiaoYun) {
        this.jiaoYun = jiaoYun;
    }

    public BaZiModel getBaZi() {
        return baZi;
    }

    /**
     * Passing null here undoes the non-null default, so callers that chain getBaZi() would then
     * need their own null check.
     */
    public void setBaZi(BaZiModel baZi) {
        this.baZi = baZi;
    }

    public ComposingStickCaseModel getBaZiUserCase() {
        return baZiUserCase;
    }

    public void setBaZiUserCase(ComposingStickCaseModel baZiUserCase) {
        this.baZiUserCase = baZiUserCase;
    }

    public BaZiOpinion getBaZiOpinion() {
        return baZiOpinion;
    }

    public void setBaZiOpinion(BaZiOpinion baZiOpinion) {
        this.baZiOpinion = baZiOpinion;
    }

    /**
     * Returns the live list; adding or removing rows through it changes this model directly.
     */
    public List<BaZiListOnSiZhuModel> getBaZiListOnSiZhu() {
        return baZiListOnSiZhu;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list also change this
     * model and the max methods' results. Passing null makes both max methods return 0.
     */
    public void setBaZiListOnSiZhu(List<BaZiListOnSiZhuModel> baZiListOnSiZhu) {
        this.baZiListOnSiZhu = baZiListOnSiZhu;
    }

    public List<BaZiListOnSiZhuModel> getTaiMingShengList() {
        return taiMingShengList;
    }

    public void setTaiMingShengList(List<BaZiListOnSiZhuModel> taiMingShengList) {
        this.taiMingShengList = taiMingShengList;
    }

    public List<String> getXiYonShenList() {
        return xiYonShenList;
    }

    public void setXiYonShenList(List<String> xiYonShenList) {
        this.xiYonShenList = xiYonShenList;
    }

    public List<LiuNianModel> getLiuNianDataList() {
        return liuNianDataList;
    }

    public void setLiuNianDataList(List<LiuNianModel> liuNianDataList) {
        this.liuNianDataList = liuNianDataList;
    }

    public List<DaYunYearMapModel> getDaYunYearMap() {
        return daYunYearMap;
    }

    public void setDaYunYearMap(List<DaYunYearMapModel> daYunYearMap) {
        this.daYunYearMap = daYunYearMap;
    }

    public SwitchSettingModel getFormatSettingMap() {
        return formatSettingMap;
    }

    public void setFormatSettingMap(SwitchSettingModel formatSettingMap) {
        this.formatSettingMap = formatSettingMap;
    }

    public DaYunGanZhiRelationModel getGanZhiRelationsMap() {
        return ganZhiRelationsMap;
    }

    public void setGanZhiRelationsMap(DaYunGanZhiRelationModel ganZhiRelationsMap) {
        this.ganZhiRelationsMap = ganZhiRelationsMap;
    }

    public String getGanZhiTianGanFormatSetting() {
        return ganZhiTianGanFormatSetting;
    }

    public void setGanZhiTianGanFormatSetting(String ganZhiTianGanFormatSetting) {
        this.ganZhiTianGanFormatSetting = ganZhiTianGanFormatSetting;
    }

    public String getGanZhiDiZhiFormatSetting() {
        return ganZhiDiZhiFormatSetting;
    }

    public void setGanZhiDiZhiFormatSetting(String ganZhiDiZhiFormatSetting) {
        this.ganZhiDiZhiFormatSetting = ganZhiDiZhiFormatSetting;
    }

    public String getGanZhiShenShaFormatSetting() {
        return ganZhiShenShaFormatSetting;
    }

    public void setGanZhiShenShaFormatSetting(String ganZhiShenShaFormatSetting) {
        this.ganZhiShenShaFormatSetting = ganZhiShenShaFormatSetting;
    }

    public String getBeforeJieQiName() {
        return beforeJieQiName;
    }

    public void setBeforeJieQiName(String beforeJieQiName) {
        this.beforeJieQiName = beforeJieQiName;
    }

    public String getBeforeJieQiTime() {
        return beforeJieQiTime;
    }

    public void setBeforeJieQiTime(String beforeJieQiTime) {
        this.beforeJieQiTime = beforeJieQiTime;
    }

    public int getBeforeJieQiCountDay() {
        return beforeJieQiCountDay;
    }

    public void setBeforeJieQiCountDay(int beforeJieQiCountDay) {
        this.beforeJieQiCountDay = beforeJieQiCountDay;
    }

    public String getAfterJieQiName() {
        return afterJieQiName;
    }

    public void setAfterJieQiName(String afterJieQiName) {
        this.afterJieQiName = afterJieQiName;
    }

    public String getAfterJieQiTime() {
        return afterJieQiTime;
    }

    public void setAfterJieQiTime(String afterJieQiTime) {
        this.afterJieQiTime = afterJieQiTime;
    }

    public int getAfterJieQiCountDay() {
        return afterJieQiCountDay;
    }

    public void setAfterJieQiCountDay(int afterJieQiCountDay) {
        this.afterJieQiCountDay = afterJieQiCountDay;
    }

    public String getBeforeJieRiName() {
        return beforeJieRiName;
    }

    public void setBeforeJieRiName(String beforeJieRiName) {
        this.beforeJieRiName = beforeJieRiName;
    }

    public int getBeforeJieRiCountDay() {
        return beforeJieRiCountDay;
    }

    public void setBeforeJieRiCountDay(int beforeJieRiCountDay) {
        this.beforeJieRiCountDay = beforeJieRiCountDay;
    }

    public String getAfterJieRiName() {
        return afterJieRiName;
    }

    public void setAfterJieRiName(String afterJieRiName) {
        this.afterJieRiName = afterJieRiName;
    }

    public int getAfterJieRiCountDay() {
        return afterJieRiCountDay;
    }

    public void setAfterJieRiCountDay(int afterJieRiCountDay) {
        this.afterJieRiCountDay = afterJieRiCountDay;
    }
}
