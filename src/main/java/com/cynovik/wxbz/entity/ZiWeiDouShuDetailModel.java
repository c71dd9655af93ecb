/*
 * Groups one chart's detail: the subject's name, sex and age in the nested UserZiWei, a BaZiModel,
 * a ZiWeiMingZhuModel summary and a list of palace entries. Every field starts as a new object or
 * an empty list, so a detail built without data still hands out non-null parts until a setter
 * replaces them. The outer type and UserZiWei are Serializable with a fixed serialVersionUID, so
 * both can pass through Java serialization.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 紫微斗数详情（api/ziwei/getZiWeiDataById 的 obj）。
 */
public class ZiWeiDouShuDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private ZiWeiDouShuDetailModel.UserZiWei userZiWei = new UserZiWei();
    private BaZiModel baZi = new BaZiModel();
    private ZiWeiMingZhuModel ziWeiMingZhu = new ZiWeiMingZhuModel();
    /**
     * The getter returns this same list, not a copy, so a caller that adds to it changes this
     * model.
     */
    private List<ZiWeiMingGongModel> ziWeiMingGongList = new ArrayList<>();

    public ZiWeiDouShuDetailModel.UserZiWei getUserZiWei() {
        return userZiWei;
    }

    public void setUserZiWei(ZiWeiDouShuDetailModel.UserZiWei userZiWei) {
        this.userZiWei = userZiWei;
    }

    public BaZiModel getBaZi() {
        return baZi;
    }

    public void setBaZi(BaZiModel baZi) {
        this.baZi = baZi;
    }

    public ZiWeiMingZhuModel getZiWeiMingZhu() {
        return ziWeiMingZhu;
    }

    public void setZiWeiMingZhu(ZiWeiMingZhuModel ziWeiMingZhu) {
        this.ziWeiMingZhu = ziWeiMingZhu;
    }

    public List<ZiWeiMingGongModel> getZiWeiMingGongList() {
        return ziWeiMingGongList;
    }

    public void setZiWeiMingGongList(List<ZiWeiMingGongModel> ziWeiMingGongList) {
        this.ziWeiMingGongList = ziWeiMingGongList;
    }

    /**
     * Name and age are Strings that default to empty, and sex is an int stored without any range
     * check.
     */
    public static class UserZiWei implements Serializable {
        private static final long serialVersionUID = 1L;

        private String ziWeiName = "";
        private int sex;
        /**
         * Age stays text as sent; nothing here converts it to a number.
         */
        private String age = "";

        public String getZiWeiName() {
            return ziWeiName;
        }

        public void setZiWeiName(String ziWeiName) {
            this.ziWeiName = ziWeiName;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }
    }
}
