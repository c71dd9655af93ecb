/*
 * Holds the full synastry result for two cases, left and right. For each side it keeps the case
 * info, the four-pillar rows and the luck periods; it then adds comparison lists of HePanItem
 * rows, the correlation lists and one opinion per case. Every field starts as an empty list or a
 * fresh object, so a partly filled result can be read without null checks unless a setter is given
 * null. maxZhuXinValue and maxFuXingValue scan both sides' pillar rows and return the largest
 * count found across the two people.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 合盘详情（api/paiPan/getUserHePan 的 obj）。
 */
public class SynastryChartDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * contentLeftMap and contentRightMap are CaseInfo objects, despite the Map in their names.
     */
    private SynastryChartDetailModel.CaseInfo contentLeftMap = new CaseInfo();
    private SynastryChartDetailModel.CaseInfo contentRightMap = new CaseInfo();
    private List<BaZiListOnSiZhuModel> siZhuLeft = new ArrayList<>();
    private List<BaZiListOnSiZhuModel> siZhuRight = new ArrayList<>();
    /**
     * The luck period lists are declared as ArrayList rather than List, and so are their getters
     * and setters, so a caller must pass an ArrayList.
     */
    private ArrayList<SCDaYunYearMapModel> daYunYearMapLeft = new ArrayList<>();
    private ArrayList<SCDaYunYearMapModel> daYunYearMapRight = new ArrayList<>();
    /**
     * All five comparison lists, from typeList to naYinList, share the HePanItem row shape and
     * start empty.
     */
    private List<SynastryChartDetailModel.HePanItem> typeList = new ArrayList<>();
    private List<SynastryChartDetailModel.HePanItem> siZhuList = new ArrayList<>();
    private List<SynastryChartDetailModel.HePanItem> wuXingList = new ArrayList<>();
    private List<SynastryChartDetailModel.HePanItem> shenShaHePanList = new ArrayList<>();
    private List<SynastryChartDetailModel.HePanItem> naYinList = new ArrayList<>();
    /**
     * correlationsMap is a Correlations object that holds one list per case.
     */
    private SynastryChartDetailModel.Correlations correlationsMap = new Correlations();
    /**
     * Both opinions start as fresh BaZiOpinion objects, one for each case.
     */
    private BaZiOpinion baZiOpinionCase1 = new BaZiOpinion();
    private BaZiOpinion baZiOpinionCase2 = new BaZiOpinion();

    /** 两人四柱中主星行数的最大值。 */
    public int maxZhuXinValue() {
        // Because the scan starts at 0, two empty pillar lists give 0, and a negative count can
        // never be the result. For example, left counts 2, 3, 1, 2 and right counts 1, 4, 2, 2
        // give 4, taken from the right side.
        int max = 0;
        // The left list is scanned before the right, but order does not affect the maximum. A null
        // row in either list throws NullPointerException when its count is read.
        for (BaZiListOnSiZhuModel m : siZhuLeft) {
            max = Math.max(max, m.getZhuXinCount());
        }
        for (BaZiListOnSiZhuModel m : siZhuRight) {
            max = Math.max(max, m.getZhuXinCount());
        }
        return max;
    }

    /** 两人四柱中副星个数的最大值。 */
    public int maxFuXingValue() {
        // This is the same scan as maxZhuXinValue but over getFuXingCount. For example, left
        // counts 0, 2, 1, 1 and right counts 3, 0, 0, 1 give 3.
        int max = 0;
        for (BaZiListOnSiZhuModel m : siZhuLeft) {
            max = Math.max(max, m.getFuXingCount());
        }
        for (BaZiListOnSiZhuModel m : siZhuRight) {
            max = Math.max(max, m.getFuXingCount());
        }
        return max;
    }

    public SynastryChartDetailModel.CaseInfo getContentLeftMap() {
        return contentLeftMap;
    }

    public void setContentLeftMap(SynastryChartDetailModel.CaseInfo contentLeftMap) {
        this.contentLeftMap = contentLeftMap;
    }

    public SynastryChartDetailModel.CaseInfo getContentRightMap() {
        return contentRightMap;
    }

    public void setContentRightMap(SynastryChartDetailModel.CaseInfo contentRightMap) {
        this.contentRightMap = contentRightMap;
    }

    public List<BaZiListOnSiZhuModel> getSiZhuLeft() {
        return siZhuLeft;
    }

    /**
     * Both max methods read siZhuLeft and siZhuRight directly, so replacing a list here changes
     * what they return on their next call.
     */
    public void setSiZhuLeft(List<BaZiListOnSiZhuModel> siZhuLeft) {
        this.siZhuLeft = siZhuLeft;
    }

    public List<BaZiListOnSiZhuModel> getSiZhuRight() {
        return siZhuRight;
    }

    public void setSiZhuRight(List<BaZiListOnSiZhuModel> siZhuRight) {
        this.siZhuRight = siZhuRight;
    }

    public ArrayList<SCDaYunYearMapModel> getDaYunYearMapLeft() {
        return daYunYearMapLeft;
    }

    public void setDaYunYearMapLeft(ArrayList<SCDaYunYearMapModel> daYunYearMapLeft) {
        this.daYunYearMapLeft = daYunYearMapLeft;
    }

    public ArrayList<SCDaYunYearMapModel> getDaYunYearMapRight() {
        return daYunYearMapRight;
    }

    public void setDaYunYearMapRight(ArrayList<SCDaYunYearMapModel> daYunYearMapRight) {
        this.daYunYearMapRight = daYunYearMapRight;
    }

    public List<SynastryChartDetailModel.HePanItem> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<SynastryChartDetailModel.HePanItem> typeList) {
        this.typeList = typeList;
    }

    public List<SynastryChartDetailModel.HePanItem> getSiZhuList() {
        return siZhuList;
    }

    public void setSiZhuList(List<SynastryChartDetailModel.HePanItem> siZhuList) {
        this.siZhuList = siZhuList;
    }

    public List<SynastryChartDetailModel.HePanItem> getWuXingList() {
        return wuXingList;
    }

    public void setWuXingList(List<SynastryChartDetailModel.HePanItem> wuXingList) {
        this.wuXingList = wuXingList;
    }

    public List<SynastryChartDetailModel.HePanItem> getShenShaHePanList() {
        return shenShaHePanList;
    }

    public void setShenShaHePanList(List<SynastryChartDetailModel.HePanItem> shenShaHePanList) {
        this.shenShaHePanList = shenShaHePanList;
    }

    public List<SynastryChartDetailModel.HePanItem> getNaYinList() {
        return naYinList;
    }

    public void setNaYinList(List<SynastryChartDetailModel.HePanItem> naYinList) {
        this.naYinList = naYinList;
    }

    public SynastryChartDetailModel.Correlations getCorrelationsMap() {
        return correlationsMap;
    }

    public void setCorrelationsMap(SynastryChartDetailModel.Correlations correlationsMap) {
        this.correlationsMap = correlationsMap;
    }

    public BaZiOpinion getBaZiOpinionCase1() {
        return baZiOpinionCase1;
    }

    public void setBaZiOpinionCase1(BaZiOpinion baZiOpinionCase1) {
        this.baZiOpinionCase1 = baZiOpinionCase1;
    }

    public BaZiOpinion getBaZiOpinionCase2() {
        return baZiOpinionCase2;
    }

    public void setBaZiOpinionCase2(BaZiOpinion baZiOpinionCase2) {
        this.baZiOpinionCase2 = baZiOpinionCase2;
    }

    /**
     * 合盘一方的案例。
     */
    public static class CaseInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * userCaseId reads 0 until set. sex is an int whose values are not defined in this class.
         */
        private long userCaseId;
        private String userCaseName = "";
        private int sex;
        /**
         * solarTime and nongLiDate are display strings, and nothing here parses them.
         */
        private String solarTime = "";
        private String nongLiDate = "";

        public long getUserCaseId() {
            return userCaseId;
        }

        public void setUserCaseId(long userCaseId) {
            this.userCaseId = userCaseId;
        }

        public String getUserCaseName() {
            return userCaseName;
        }

        public void setUserCaseName(String userCaseName) {
            this.userCaseName = userCaseName;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getSolarTime() {
            return solarTime;
        }

        public void setSolarTime(String solarTime) {
            this.solarTime = solarTime;
        }

        public String getNongLiDate() {
            return nongLiDate;
        }

        public void setNongLiDate(String nongLiDate) {
            this.nongLiDate = nongLiDate;
        }
    }

    /**
     * 合盘对比的一行：标题、两人各自的取值与释义。
     */
    public static class HePanItem implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * All four strings start empty, so a row without a paraphrase shows an empty string rather
         * than null.
         */
        private String title = "";
        private String case1 = "";
        private String case2 = "";
        private String paraphrase = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCase1() {
            return case1;
        }

        public void setCase1(String case1) {
            this.case1 = case1;
        }

        public String getCase2() {
            return case2;
        }

        public void setCase2(String case2) {
            this.case2 = case2;
        }

        public String getParaphrase() {
            return paraphrase;
        }

        public void setParaphrase(String paraphrase) {
            this.paraphrase = paraphrase;
        }
    }

    /**
     * Holds one list of CorrelationsCaseModel for each person, case1 and case2. Each list starts
     * empty and its getter returns the live list.
     */
    public static class Correlations implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<CorrelationsCaseModel> case1 = new ArrayList<>();
        private List<CorrelationsCaseModel> case2 = new ArrayList<>();

        public List<CorrelationsCaseModel> getCase1() {
            return case1;
        }

        public void setCase1(List<CorrelationsCaseModel> case1) {
            this.case1 = case1;
        }

        public List<CorrelationsCaseModel> getCase2() {
            return case2;
        }

        public void setCase2(List<CorrelationsCaseModel> case2) {
            this.case2 = case2;
        }
    }
}
