/*
 * Holds three relation strings for one stem and branch comparison.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 干支关系：天干、地支、整柱三行文字，空串表示无。
 */
public class DaYunGanZhiRelationModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The empty default matches the class's meaning of "none", so a line that was never set reads
     * as no relation.
     */
    private String tianGanRelation = "";
    private String diZhiRelation = "";
    private String ganZhiRelation = "";

    public String getTianGanRelation() {
        return tianGanRelation;
    }

    public void setTianGanRelation(String tianGanRelation) {
        this.tianGanRelation = tianGanRelation;
    }

    public String getDiZhiRelation() {
        return diZhiRelation;
    }

    public void setDiZhiRelation(String diZhiRelation) {
        this.diZhiRelation = diZhiRelation;
    }

    public String getGanZhiRelation() {
        return ganZhiRelation;
    }

    public void setGanZhiRelation(String ganZhiRelation) {
        this.ganZhiRelation = ganZhiRelation;
    }
}
