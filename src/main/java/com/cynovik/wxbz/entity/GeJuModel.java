/*
 * Holds the pattern result for one chart: solar time, animal, explanatory text, a GeJuBaZi with
 * the lunar date parts and four-pillar flow list, and a BaZiOpinion. Every field starts as an
 * empty string or a freshly built object, so a reader gets non-null values until a setter stores
 * null. GeJuBaZi joins its four lunar parts into one display string, and its flow list is the same
 * SiZhuLiuTongModel type that other chart models in this package use.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 格局详情（api/baZi/getBaZiOpinion 的 obj）。
 */
public class GeJuModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String solarTime = "";
    private String animal = "";
    private String geJuParaphrase = "";
    /**
     * Built eagerly, so getBaZi().getLunarDateFormat() can be called on a default instance and
     * returns a single space.
     */
    private GeJuModel.GeJuBaZi baZi = new GeJuBaZi();
    private BaZiOpinion baZiOpinion = new BaZiOpinion();

    public String getSolarTime() {
        return solarTime;
    }

    public void setSolarTime(String solarTime) {
        this.solarTime = solarTime;
    }

    public String getAnimal() {
        return animal;
    }

    public void setAnimal(String animal) {
        this.animal = animal;
    }

    public String getGeJuParaphrase() {
        return geJuParaphrase;
    }

    public void setGeJuParaphrase(String geJuParaphrase) {
        this.geJuParaphrase = geJuParaphrase;
    }

    public GeJuModel.GeJuBaZi getBaZi() {
        return baZi;
    }

    public void setBaZi(GeJuModel.GeJuBaZi baZi) {
        this.baZi = baZi;
    }

    public BaZiOpinion getBaZiOpinion() {
        return baZiOpinion;
    }

    public void setBaZiOpinion(BaZiOpinion baZiOpinion) {
        this.baZiOpinion = baZiOpinion;
    }

    /**
     * 格局页用到的八字部分：农历日期与四柱流通。
     */
    public static class GeJuBaZi implements Serializable {
        private static final long serialVersionUID = 1L;

        private String nongLiYear = "";
        private String nongLiMonth = "";
        private String nongLiDay = "";
        private String nongLiHour = "";
        /**
         * Starts empty, and the getter returns this list itself rather than a copy, so callers
         * that change it change the model.
         */
        private List<SiZhuLiuTongModel> siZhuLiuTongList = new ArrayList<>();

        /** 农历日期文字：年月日 时辰。 */
        public String getLunarDateFormat() {
            // Year, month and day are joined with no separator and only the hour is set off by a
            // space. For example, year "A", month "B", day "C" and hour "D" give "ABC D". With all
            // four parts empty the result is " ", not an empty string, so an isEmpty test on it is
            // false.
            return nongLiYear + nongLiMonth + nongLiDay + " " + nongLiHour;
        }

        public String getNongLiYear() {
            return nongLiYear;
        }

        public void setNongLiYear(String nongLiYear) {
            this.nongLiYear = nongLiYear;
        }

        public String getNongLiMonth() {
            return nongLiMonth;
        }

        public void setNongLiMonth(String nongLiMonth) {
            this.nongLiMonth = nongLiMonth;
        }

        public String getNongLiDay() {
            return nongLiDay;
        }

        public void setNongLiDay(String nongLiDay) {
            this.nongLiDay = nongLiDay;
        }

        public String getNongLiHour() {
            return nongLiHour;
        }

        public void setNongLiHour(String nongLiHour) {
            this.nongLiHour = nongLiHour;
        }

        public List<SiZhuLiuTongModel> getSiZhuLiuTongList() {
            return siZhuLiuTongList;
        }

        public void setSiZhuLiuTongList(List<SiZhuLiuTongModel> siZhuLiuTongList) {
            this.siZhuLiuTongList = siZhuLiuTongList;
        }
    }
}
