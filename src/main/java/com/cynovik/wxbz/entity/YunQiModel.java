/*
 * Holds a structured yearly result: a nongLiDate string, five nested objects of four static nested
 * types, and two ordered lists of Stage entries. Each nested type is Serializable with its own
 * serialVersionUID, so the default object tree can be written with Java serialization. Every field
 * starts non-null: strings empty, nested objects freshly built, lists empty ArrayLists. Getters
 * hand out the stored objects themselves, so changing a returned Basic or list changes this model.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 五运六气（api/wuliuYunQi/luck/analysis/top 的 obj）。
 */
public class YunQiModel implements Serializable {
    /**
     * An explicit serialVersionUID keeps older streams readable after fields are added; added
     * fields then read back as null, not empty, because deserialization skips field initializers.
     */
    private static final long serialVersionUID = 1L;

    private String nongLiDate = "";
    /**
     * basic, annualLuckAnalysis and annualLuck each start as a fresh instance, so callers can read
     * their strings without a null check until a setter stores null.
     */
    private YunQiModel.Basic basic = new Basic();
    private YunQiModel.AnnualLuckAnalysis annualLuckAnalysis = new AnnualLuckAnalysis();
    private YunQiModel.AnnualLuck annualLuck = new AnnualLuck();
    /**
     * sitianAnalysis and springAnalysis share the Analysis type but start as separate objects, so
     * editing one leaves the other unchanged.
     */
    private YunQiModel.Analysis sitianAnalysis = new Analysis();
    private YunQiModel.Analysis springAnalysis = new Analysis();
    /**
     * fiveMovements and sixQi keep Stage entries in list order; nothing here checks their sizes or
     * sorts them, so the order the setter or deserializer supplies is the order callers see.
     */
    private List<YunQiModel.Stage> fiveMovements = new ArrayList<>();
    private List<YunQiModel.Stage> sixQi = new ArrayList<>();

    public String getNongLiDate() {
        return nongLiDate;
    }

    public void setNongLiDate(String nongLiDate) {
        this.nongLiDate = nongLiDate;
    }

    public YunQiModel.Basic getBasic() {
        return basic;
    }

    /**
     * Stores the given Basic as-is; passing null replaces the non-null default, and getBasic then
     * returns null.
     */
    public void setBasic(YunQiModel.Basic basic) {
        this.basic = basic;
    }

    public YunQiModel.AnnualLuckAnalysis getAnnualLuckAnalysis() {
        return annualLuckAnalysis;
    }

    public void setAnnualLuckAnalysis(YunQiModel.AnnualLuckAnalysis annualLuckAnalysis) {
        this.annualLuckAnalysis = annualLuckAnalysis;
    }

    public YunQiModel.AnnualLuck getAnnualLuck() {
        return annualLuck;
    }

    public void setAnnualLuck(YunQiModel.AnnualLuck annualLuck) {
        this.annualLuck = annualLuck;
    }

    public YunQiModel.Analysis getSitianAnalysis() {
        return sitianAnalysis;
    }

    public void setSitianAnalysis(YunQiModel.Analysis sitianAnalysis) {
        this.sitianAnalysis = sitianAnalysis;
    }

    public YunQiModel.Analysis getSpringAnalysis() {
        return springAnalysis;
    }

    public void setSpringAnalysis(YunQiModel.Analysis springAnalysis) {
        this.springAnalysis = springAnalysis;
    }

    /**
     * Returns the stored list, not a copy; adding a Stage through it changes this model.
     */
    public List<YunQiModel.Stage> getFiveMovements() {
        return fiveMovements;
    }

    public void setFiveMovements(List<YunQiModel.Stage> fiveMovements) {
        this.fiveMovements = fiveMovements;
    }

    public List<YunQiModel.Stage> getSixQi() {
        return sixQi;
    }

    public void setSixQi(List<YunQiModel.Stage> sixQi) {
        this.sixQi = sixQi;
    }

    /**
     * 岁运、节气、在泉、司天、主气、客气、客运、主运、客主加临。
     */
    public static class Basic implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Nine independent strings, each empty by default; this class computes none of them from
         * another.
         */
        private String annualFortune = "";
        private String solarTerm = "";
        private String atTheSpring = "";
        private String astrologer = "";
        private String zhuQi = "";
        private String keQi = "";
        private String passengerTransport = "";
        private String majorLuckPeriod = "";
        private String keZhuJiaLin = "";

        public String getAnnualFortune() {
            return annualFortune;
        }

        public void setAnnualFortune(String annualFortune) {
            this.annualFortune = annualFortune;
        }

        public String getSolarTerm() {
            return solarTerm;
        }

        public void setSolarTerm(String solarTerm) {
            this.solarTerm = solarTerm;
        }

        public String getAtTheSpring() {
            return atTheSpring;
        }

        public void setAtTheSpring(String atTheSpring) {
            this.atTheSpring = atTheSpring;
        }

        public String getAstrologer() {
            return astrologer;
        }

        public void setAstrologer(String astrologer) {
            this.astrologer = astrologer;
        }

        public String getZhuQi() {
            return zhuQi;
        }

        public void setZhuQi(String zhuQi) {
            this.zhuQi = zhuQi;
        }

        public String getKeQi() {
            return keQi;
        }

        public void setKeQi(String keQi) {
            this.keQi = keQi;
        }

        public String getPassengerTransport() {
            return passengerTransport;
        }

        public void setPassengerTransport(String passengerTransport) {
            this.passengerTransport = passengerTransport;
        }

        public String getMajorLuckPeriod() {
            return majorLuckPeriod;
        }

        public void setMajorLuckPeriod(String majorLuckPeriod) {
            this.majorLuckPeriod = majorLuckPeriod;
        }

        public String getKeZhuJiaLin() {
            return keZhuJiaLin;
        }

        public void setKeZhuJiaLin(String keZhuJiaLin) {
            this.keZhuJiaLin = keZhuJiaLin;
        }
    }

    /**
     * Four free-text fields with no logic, each empty on construction and changed only through its
     * setter.
     */
    public static class AnnualLuckAnalysis implements Serializable {
        private static final long serialVersionUID = 1L;

        private String luckTraits = "";
        private String luckAssessment = "";
        private String climaticCharacteristics = "";
        private String characteristicsSintering = "";

        public String getLuckTraits() {
            return luckTraits;
        }

        public void setLuckTraits(String luckTraits) {
            this.luckTraits = luckTraits;
        }

        public String getLuckAssessment() {
            return luckAssessment;
        }

        public void setLuckAssessment(String luckAssessment) {
            this.luckAssessment = luckAssessment;
        }

        public String getClimaticCharacteristics() {
            return climaticCharacteristics;
        }

        public void setClimaticCharacteristics(String climaticCharacteristics) {
            this.climaticCharacteristics = climaticCharacteristics;
        }

        public String getCharacteristicsSintering() {
            return characteristicsSintering;
        }

        public void setCharacteristicsSintering(String characteristicsSintering) {
            this.characteristicsSintering = characteristicsSintering;
        }
    }

    /**
     * Five free-text fields, each empty on construction; this class does not relate them to each
     * other or to AnnualLuckAnalysis.
     */
    public static class AnnualLuck implements Serializable {
        private static final long serialVersionUID = 1L;

        private String threeOutrages = "";
        private String restoreVitality = "";
        private String ofAnnualLuck = "";
        private String frustrated = "";
        private String competitiveSpirit = "";

        public String getThreeOutrages() {
            return threeOutrages;
        }

        public void setThreeOutrages(String threeOutrages) {
            this.threeOutrages = threeOutrages;
        }

        public String getRestoreVitality() {
            return restoreVitality;
        }

        public void setRestoreVitality(String restoreVitality) {
            this.restoreVitality = restoreVitality;
        }

        public String getOfAnnualLuck() {
            return ofAnnualLuck;
        }

        public void setOfAnnualLuck(String ofAnnualLuck) {
            this.ofAnnualLuck = ofAnnualLuck;
        }

        public String getFrustrated() {
            return frustrated;
        }

        public void setFrustrated(String frustrated) {
            this.frustrated = frustrated;
        }

        public String getCompetitiveSpirit() {
            return competitiveSpirit;
        }

        public void setCompetitiveSpirit(String competitiveSpirit) {
            this.competitiveSpirit = competitiveSpirit;
        }
    }

    /**
     * Used by both sitianAnalysis and springAnalysis, so a field added here appears in both.
     */
    public static class Analysis implements Serializable {
        private static final long serialVersionUID = 1L;

        private String yinsheng = "";
        private String zhize = "";

        public String getYinsheng() {
            return yinsheng;
        }

        public void setYinsheng(String yinsheng) {
            this.yinsheng = yinsheng;
        }

        public String getZhize() {
            return zhize;
        }

        public void setZhize(String zhize) {
            this.zhize = zhize;
        }
    }

    /**
     * 五运的一步或六气的一气：名称、主、客与起止日期（yyyy-MM-dd）。
     */
    public static class Stage implements Serializable {
        /**
         * Java serialization checks this id per class, so each nested class needs its own.
         */
        private static final long serialVersionUID = 1L;

        /**
         * name, zhu and ke start empty, so a Stage built without data still returns non-null text.
         */
        private String name = "";
        private String zhu = "";
        private String ke = "";
        /**
         * Dates are strings in the fixed yyyy-MM-dd form, so plain string comparison orders them
         * by date; a value in any other form breaks that order. Nothing checks that startDate
         * precedes endDate.
         */
        private String startDate = "";
        private String endDate = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getZhu() {
            return zhu;
        }

        public void setZhu(String zhu) {
            this.zhu = zhu;
        }

        public String getKe() {
            return ke;
        }

        public void setKe(String ke) {
            this.ke = ke;
        }

        /**
         * Returns the stored text unchanged; turning it into a date object is left to the caller.
         */
        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }
    }
}
