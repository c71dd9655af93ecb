/*
 * Groups festivals under one tab: a type name and its list of JieRi entries, each with a name, a
 * Gregorian date, weekday text, a lunar date and a day count. Both classes are Serializable with
 * fixed version ids, and every string and list starts non-null.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一类节日（页签名与该类的节日列表）。
 */
public class JieRiData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String typeName = "";
    /**
     * The getter returns this list itself, not a copy, so edits made through it change this group.
     */
    private List<JieRiData.JieRi> data = new ArrayList<>();

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<JieRiData.JieRi> getData() {
        return data;
    }

    public void setData(List<JieRiData.JieRi> data) {
        this.data = data;
    }

    /**
     * 一个节日：名称、公历日期、星期、农历日期与距今天数。
     */
    public static class JieRi implements Serializable {
        private static final long serialVersionUID = 1L;

        private String name = "";
        private String date = "";
        private String weekDesc = "";
        private String lunarDate = "";
        /**
         * A plain int defaulting to 0, so a missing count cannot be told apart from a real count
         * of zero days.
         */
        private int countDay;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeekDesc() {
            return weekDesc;
        }

        public void setWeekDesc(String weekDesc) {
            this.weekDesc = weekDesc;
        }

        public String getLunarDate() {
            return lunarDate;
        }

        public void setLunarDate(String lunarDate) {
            this.lunarDate = lunarDate;
        }

        public int getCountDay() {
            return countDay;
        }

        public void setCountDay(int countDay) {
            this.countDay = countDay;
        }
    }
}
