/*
 * Holds the wealth-analysis detail for one chart: a LunCaiBaZi with personal data and the four
 * pillars, a BaZiOpinion, a run of titled HTML sections, and two lists of sections. Every member
 * except baZiWealth12 starts as a fresh object or an empty list, so readers can call getTitle() or
 * getContent() on them without a null check. baZiWealth12 alone starts null, and that null is what
 * the class comment ties to hiding the 大财 part. The nested Section type serves every single
 * section and both lists.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 论财详情（api/paiPan/getBaZiWealth 的 obj）。各段的 content 是 HTML。baZiWealth12 为空时不显示“大财”。
 */
public class LunCaiDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty LunCaiBaZi, so every pillar string reads as empty and the flow list as
     * empty until data is set.
     */
    private LunCaiDetailModel.LunCaiBaZi baZi = new LunCaiBaZi();
    /**
     * The same BaZiOpinion type GeJuModel uses, created eagerly so the getter is non-null by
     * default.
     */
    private BaZiOpinion baZiOpinion = new BaZiOpinion();
    /**
     * seekWealth and seekWealth2 are separate Section objects with no link between them, and each
     * keeps its own title and content.
     */
    private LunCaiDetailModel.Section seekWealth = new Section();
    private LunCaiDetailModel.Section seekWealth2 = new Section();
    /**
     * baZiWealth9 through baZiWealth11 start as empty Sections, so without data their title and
     * content are empty strings rather than null.
     */
    private LunCaiDetailModel.Section baZiWealth9 = new Section();
    private LunCaiDetailModel.Section baZiWealth10 = new Section();
    private LunCaiDetailModel.Section baZiWealth11 = new Section();
    /**
     * The only Section without a default value. Per the class comment, null here hides the 大财
     * part, so giving it a default would make that part always appear. Any reader must null-check
     * it before calling getTitle() or getContent().
     */
    private LunCaiDetailModel.Section baZiWealth12;
    /**
     * wealthBearer and wealthyBenefactor are independent Sections, each defaulting to an empty
     * title and content.
     */
    private LunCaiDetailModel.Section wealthBearer = new Section();
    private LunCaiDetailModel.Section wealthyBenefactor = new Section();
    /**
     * Each of the two region sections starts as its own empty Section, so setting one leaves the
     * other untouched.
     */
    private LunCaiDetailModel.Section favorableRegion = new Section();
    private LunCaiDetailModel.Section unfavorableRegion = new Section();
    /**
     * careerShenSha and careerXiongSha start as empty lists. Each getter returns the stored list
     * itself, so adding to it changes this model, while a setter replaces the list instead of
     * copying into it.
     */
    private List<LunCaiDetailModel.Section> careerShenSha = new ArrayList<>();
    private List<LunCaiDetailModel.Section> careerXiongSha = new ArrayList<>();

    public LunCaiDetailModel.LunCaiBaZi getBaZi() {
        return baZi;
    }

    public void setBaZi(LunCaiDetailModel.LunCaiBaZi baZi) {
        this.baZi = baZi;
    }

    public BaZiOpinion getBaZiOpinion() {
        return baZiOpinion;
    }

    public void setBaZiOpinion(BaZiOpinion baZiOpinion) {
        this.baZiOpinion = baZiOpinion;
    }

    public LunCaiDetailModel.Section getSeekWealth() {
        return seekWealth;
    }

    public void setSeekWealth(LunCaiDetailModel.Section seekWealth) {
        this.seekWealth = seekWealth;
    }

    public LunCaiDetailModel.Section getSeekWealth2() {
        return seekWealth2;
    }

    public void setSeekWealth2(LunCaiDetailModel.Section seekWealth2) {
        this.seekWealth2 = seekWealth2;
    }

    public LunCaiDetailModel.Section getBaZiWealth9() {
        return baZiWealth9;
    }

    public void setBaZiWealth9(LunCaiDetailModel.Section baZiWealth9) {
        this.baZiWealth9 = baZiWealth9;
    }

    public LunCaiDetailModel.Section getBaZiWealth10() {
        return baZiWealth10;
    }

    public void setBaZiWealth10(LunCaiDetailModel.Section baZiWealth10) {
        this.baZiWealth10 = baZiWealth10;
    }

    public LunCaiDetailModel.Section getBaZiWealth11() {
        return baZiWealth11;
    }

    public void setBaZiWealth11(LunCaiDetailModel.Section baZiWealth11) {
        this.baZiWealth11 = baZiWealth11;
    }

    /**
     * Can return null, unlike every other single-Section getter in this class.
     */
    public LunCaiDetailModel.Section getBaZiWealth12() {
        return baZiWealth12;
    }

    /**
     * Storing null marks the 大财 part as absent again. Storing any Section, even an empty one,
     * makes it count as present under the null rule.
     */
    public void setBaZiWealth12(LunCaiDetailModel.Section baZiWealth12) {
        this.baZiWealth12 = baZiWealth12;
    }

    public LunCaiDetailModel.Section getWealthBearer() {
        return wealthBearer;
    }

    public void setWealthBearer(LunCaiDetailModel.Section wealthBearer) {
        this.wealthBearer = wealthBearer;
    }

    public LunCaiDetailModel.Section getWealthyBenefactor() {
        return wealthyBenefactor;
    }

    public void setWealthyBenefactor(LunCaiDetailModel.Section wealthyBenefactor) {
        this.wealthyBenefactor = wealthyBenefactor;
    }

    public LunCaiDetailModel.Section getFavorableRegion() {
        return favorableRegion;
    }

    public void setFavorableRegion(LunCaiDetailModel.Section favorableRegion) {
        this.favorableRegion = favorableRegion;
    }

    public LunCaiDetailModel.Section getUnfavorableRegion() {
        return unfavorableRegion;
    }

    public void setUnfavorableRegion(LunCaiDetailModel.Section unfavorableRegion) {
        this.unfavorableRegion = unfavorableRegion;
    }

    public List<LunCaiDetailModel.Section> getCareerShenSha() {
        return careerShenSha;
    }

    public void setCareerShenSha(List<LunCaiDetailModel.Section> careerShenSha) {
        this.careerShenSha = careerShenSha;
    }

    public List<LunCaiDetailModel.Section> getCareerXiongSha() {
        return careerXiongSha;
    }

    public void setCareerXiongSha(List<LunCaiDetailModel.Section> careerXiongSha) {
        this.careerXiongSha = careerXiongSha;
    }

    /**
     * 一段论述：标题与内容。
     */
    public static class Section implements Serializable {
        private static final long serialVersionUID = 1L;

        private String title = "";
        /**
         * The text is HTML markup per the class comment, so showing it as plain text would show
         * the tags.
         */
        private String content = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * 论财页的八字：命主资料、四柱干支与十神（*Remark），当前流年、大运，以及四柱流通。
     */
    public static class LunCaiBaZi implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * caseName, the two calendar texts and animal are ready-made display strings; nothing here
         * parses or checks them.
         */
        private String caseName = "";
        private String solarCalendar = "";
        private String lunarCalendar = "";
        private String animal = "";
        /**
         * The stem of a pillar and its branch live in two separate fields, so one pillar is
         * complete only when both of its fields are set.
         */
        private String tianGanYear = "";
        private String tianGanMonth = "";
        private String tianGanDay = "";
        private String tianGanHour = "";
        private String diZhiYear = "";
        private String diZhiMonth = "";
        private String diZhiDay = "";
        private String diZhiHour = "";
        /**
         * Each *Remark field pairs by name with the stem or branch field of the same pillar.
         * Nothing here checks that a remark is present when its stem or branch is.
         */
        private String tianGanYearRemark = "";
        private String tianGanMonthRemark = "";
        private String tianGanDayRemark = "";
        private String tianGanHourRemark = "";
        private String diZhiYearRemark = "";
        private String diZhiMonthRemark = "";
        private String diZhiDayRemark = "";
        private String diZhiHourRemark = "";
        /**
         * The current annual pillar and major-luck pillar, each again split into a stem string and
         * a branch string.
         */
        private String liuNianTianGan = "";
        private String liuNianDiZhi = "";
        private String daYunTianGan = "";
        private String daYunDiZhi = "";
        /**
         * Four-pillar flow entries of the same type GeJuModel.GeJuBaZi holds. The getter returns
         * this list itself.
         */
        private List<SiZhuLiuTongModel> siZhuLiuTongList = new ArrayList<>();

        public String getCaseName() {
            return caseName;
        }

        public void setCaseName(String caseName) {
            this.caseName = caseName;
        }

        public String getSolarCalendar() {
            return solarCalendar;
        }

        public void setSolarCalendar(String solarCalendar) {
            this.solarCalendar = solarCalendar;
        }

        public String getLunarCalendar() {
            return lunarCalendar;
        }

        public void setLunarCalendar(String lunarCalendar) {
            this.lunarCalendar = lunarCalendar;
        }

        public String getAnimal() {
            return animal;
        }

        public void setAnimal(String animal) {
            this.animal = animal;
        }

        public String getTianGanYear() {
            return tianGanYear;
        }

        public void setTianGanYear(String tianGanYear) {
            this.tianGanYear = tianGanYear;
        }

        public String getTianGanMonth() {
            return tianGanMonth;
        }

        public void setTianGanMonth(String tianGanMonth) {
            this.tianGanMonth = tianGanMonth;
        }

        public String getTianGanDay() {
            return tianGanDay;
        }

        public void setTianGanDay(String tianGanDay) {
            this.tianGanDay = tianGanDay;
        }

        public String getTianGanHour() {
            return tianGanHour;
        }

        public void setTianGanHour(String tianGanHour) {
            this.tianGanHour = tianGanHour;
        }

        public String getDiZhiYear() {
            return diZhiYear;
        }

        public void setDiZhiYear(String diZhiYear) {
            this.diZhiYear = diZhiYear;
        }

        public String getDiZhiMonth() {
            return diZhiMonth;
        }

        public void setDiZhiMonth(String diZhiMonth) {
            this.diZhiMonth = diZhiMonth;
        }

        public String getDiZhiDay() {
            return diZhiDay;
        }

        public void setDiZhiDay(String diZhiDay) {
            this.diZhiDay = diZhiDay;
        }

        public String getDiZhiHour() {
            return diZhiHour;
        }

        public void setDiZhiHour(String diZhiHour) {
            this.diZhiHour = diZhiHour;
        }

        public String getTianGanYearRemark() {
            return tianGanYearRemark;
        }

        public void setTianGanYearRemark(String tianGanYearRemark) {
            this.tianGanYearRemark = tianGanYearRemark;
        }

        public String getTianGanMonthRemark() {
            return tianGanMonthRemark;
        }

        public void setTianGanMonthRemark(String tianGanMonthRemark) {
            this.tianGanMonthRemark = tianGanMonthRemark;
        }

        public String getTianGanDayRemark() {
            return tianGanDayRemark;
        }

        public void setTianGanDayRemark(String tianGanDayRemark) {
            this.tianGanDayRemark = tianGanDayRemark;
        }

        public String getTianGanHourRemark() {
            return tianGanHourRemark;
        }

        public void setTianGanHourRemark(String tianGanHourRemark) {
            this.tianGanHourRemark = tianGanHourRemark;
        }

        public String getDiZhiYearRemark() {
            return diZhiYearRemark;
        }

        public void setDiZhiYearRemark(String diZhiYearRemark) {
            this.diZhiYearRemark = diZhiYearRemark;
        }

        public String getDiZhiMonthRemark() {
            return diZhiMonthRemark;
        }

        public void setDiZhiMonthRemark(String diZhiMonthRemark) {
            this.diZhiMonthRemark = diZhiMonthRemark;
        }

        public String getDiZhiDayRemark() {
            return diZhiDayRemark;
        }

        public void setDiZhiDayRemark(String diZhiDayRemark) {
            this.diZhiDayRemark = diZhiDayRemark;
        }

        public String getDiZhiHourRemark() {
            return diZhiHourRemark;
        }

        public void setDiZhiHourRemark(String diZhiHourRemark) {
            this.diZhiHourRemark = diZhiHourRemark;
        }

        public String getLiuNianTianGan() {
            return liuNianTianGan;
        }

        public void setLiuNianTianGan(String liuNianTianGan) {
            this.liuNianTianGan = liuNianTianGan;
        }

        public String getLiuNianDiZhi() {
            return liuNianDiZhi;
        }

        public void setLiuNianDiZhi(String liuNianDiZhi) {
            this.liuNianDiZhi = liuNianDiZhi;
        }

        public String getDaYunTianGan() {
            return daYunTianGan;
        }

        public void setDaYunTianGan(String daYunTianGan) {
            this.daYunTianGan = daYunTianGan;
        }

        public String getDaYunDiZhi() {
            return daYunDiZhi;
        }

        public void setDaYunDiZhi(String daYunDiZhi) {
            this.daYunDiZhi = daYunDiZhi;
        }

        public List<SiZhuLiuTongModel> getSiZhuLiuTongList() {
            return siZhuLiuTongList;
        }

        public void setSiZhuLiuTongList(List<SiZhuLiuTongModel> siZhuLiuTongList) {
            this.siZhuLiuTongList = siZhuLiuTongList;
        }
    }
}
