/*
 * Holds the annual entries under one major-luck step: start and end year as strings, the per-year
 * DaYunDataModel list, and a BaZiListOnSiZhuModel stored as baZiShenShaVo. Every field starts
 * non-null, and the list getter returns the stored list itself, so edits through it change this
 * model.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一步大运下的流年组：起止年份与其中各年。
 */
public class LiuNianModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String yearStart = "";
    private String yearEnd = "";
    private List<DaYunDataModel> listYear = new ArrayList<>();
    private BaZiListOnSiZhuModel baZiShenShaVo = new BaZiListOnSiZhuModel();

    public String getYearStart() {
        return yearStart;
    }

    public void setYearStart(String yearStart) {
        this.yearStart = yearStart;
    }

    public String getYearEnd() {
        return yearEnd;
    }

    public void setYearEnd(String yearEnd) {
        this.yearEnd = yearEnd;
    }

    public List<DaYunDataModel> getListYear() {
        return listYear;
    }

    public void setListYear(List<DaYunDataModel> listYear) {
        this.listYear = listYear;
    }

    public BaZiListOnSiZhuModel getBaZiShenShaVo() {
        return baZiShenShaVo;
    }

    public void setBaZiShenShaVo(BaZiListOnSiZhuModel baZiShenShaVo) {
        this.baZiShenShaVo = baZiShenShaVo;
    }
}
