/*
 * Holds everything one personal-calendar view needs in a single object: the chart case, the
 * selected instant, the selected positions and the lists they index into. The four Liu lists share
 * DaYunDataModel, and the TaiMingSheng, left and right lists share BaZiListOnSiZhuModel, so an
 * entry's level comes from the list it sits in, not from its type. Every list starts empty and
 * baZiUserCase starts as a new object.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人日历（api/paiPan/getSuiYunData 的 obj）。selectedTime 是毫秒时间；selectedIndexList 依次是大运、流年、流月、流日、流时的选中位置。
 */
public class PersonalCalenderBasicInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private ComposingStickCaseModel baZiUserCase = new ComposingStickCaseModel();
    /**
     * Epoch milliseconds; the default 0 cannot be told apart from the epoch instant itself.
     */
    private long selectedTime;
    /**
     * Empty by default, so reading any of the five positions before it is filled throws
     * IndexOutOfBoundsException. Read in order against daYunYearMap, liuNianDataList,
     * liuMonthDataList, liuDayDataList and liuHourDataList, a list [2, 0, 4, 10, 6] would pick
     * entry 4 of liuMonthDataList as the selected month.
     */
    private List<Integer> selectedIndexList = new ArrayList<>();
    private List<BaZiListOnSiZhuModel> taiMingShengList = new ArrayList<>();
    private List<BaZiListOnSiZhuModel> leftDataList = new ArrayList<>();
    private List<BaZiListOnSiZhuModel> rightDataList = new ArrayList<>();
    /**
     * Despite its name this is a List, not a map, so it offers no keyed lookup by year.
     */
    private List<DaYunYearMapModel> daYunYearMap = new ArrayList<>();
    private List<DaYunDataModel> liuNianDataList = new ArrayList<>();
    private List<DaYunDataModel> liuMonthDataList = new ArrayList<>();
    private List<DaYunDataModel> liuDayDataList = new ArrayList<>();
    private List<DaYunDataModel> liuHourDataList = new ArrayList<>();

    public ComposingStickCaseModel getBaZiUserCase() {
        return baZiUserCase;
    }

    public void setBaZiUserCase(ComposingStickCaseModel baZiUserCase) {
        this.baZiUserCase = baZiUserCase;
    }

    public long getSelectedTime() {
        return selectedTime;
    }

    public void setSelectedTime(long selectedTime) {
        this.selectedTime = selectedTime;
    }

    public List<Integer> getSelectedIndexList() {
        return selectedIndexList;
    }

    public void setSelectedIndexList(List<Integer> selectedIndexList) {
        this.selectedIndexList = selectedIndexList;
    }

    public List<BaZiListOnSiZhuModel> getTaiMingShengList() {
        return taiMingShengList;
    }

    public void setTaiMingShengList(List<BaZiListOnSiZhuModel> taiMingShengList) {
        this.taiMingShengList = taiMingShengList;
    }

    public List<BaZiListOnSiZhuModel> getLeftDataList() {
        return leftDataList;
    }

    public void setLeftDataList(List<BaZiListOnSiZhuModel> leftDataList) {
        this.leftDataList = leftDataList;
    }

    public List<BaZiListOnSiZhuModel> getRightDataList() {
        return rightDataList;
    }

    public void setRightDataList(List<BaZiListOnSiZhuModel> rightDataList) {
        this.rightDataList = rightDataList;
    }

    public List<DaYunYearMapModel> getDaYunYearMap() {
        return daYunYearMap;
    }

    public void setDaYunYearMap(List<DaYunYearMapModel> daYunYearMap) {
        this.daYunYearMap = daYunYearMap;
    }

    public List<DaYunDataModel> getLiuNianDataList() {
        return liuNianDataList;
    }

    public void setLiuNianDataList(List<DaYunDataModel> liuNianDataList) {
        this.liuNianDataList = liuNianDataList;
    }

    public List<DaYunDataModel> getLiuMonthDataList() {
        return liuMonthDataList;
    }

    public void setLiuMonthDataList(List<DaYunDataModel> liuMonthDataList) {
        this.liuMonthDataList = liuMonthDataList;
    }

    public List<DaYunDataModel> getLiuDayDataList() {
        return liuDayDataList;
    }

    public void setLiuDayDataList(List<DaYunDataModel> liuDayDataList) {
        this.liuDayDataList = liuDayDataList;
    }

    public List<DaYunDataModel> getLiuHourDataList() {
        return liuHourDataList;
    }

    public void setLiuHourDataList(List<DaYunDataModel> liuHourDataList) {
        this.liuHourDataList = liuHourDataList;
    }
}
