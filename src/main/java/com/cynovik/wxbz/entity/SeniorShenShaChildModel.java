/*
 * Pairs one pillar's stem-branch text with the list of ShenShaVo entries that belong to it, for
 * the grouped shensha view.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一柱的神煞。
 */
public class SeniorShenShaChildModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tianGanDiZhi = "";
    /**
     * The list starts empty, so a pillar with no shensha gives zero entries instead of null. The
     * getter returns the live list.
     */
    private List<BaZiListOnSiZhuModel.ShenShaVo> shenShaVoList = new ArrayList<>();

    public String getTianGanDiZhi() {
        return tianGanDiZhi;
    }

    public void setTianGanDiZhi(String tianGanDiZhi) {
        this.tianGanDiZhi = tianGanDiZhi;
    }

    public List<BaZiListOnSiZhuModel.ShenShaVo> getShenShaVoList() {
        return shenShaVoList;
    }

    public void setShenShaVoList(List<BaZiListOnSiZhuModel.ShenShaVo> shenShaVoList) {
        this.shenShaVoList = shenShaVoList;
    }
}
