/*
 * Maps the stem-branch relation reply: a status code, a message, and an obj holding two lists of
 * SiZhuGanZhiModel, one for heavenly-stem relations and one for earthly-branch relations.
 */
package com.cynovik.wxbz.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 干支关系: {code, msg, obj: {tianGanRelation: [..], diZhiRelation: [..]}}.
 */
public class GanZhiRelationResp {
    private int code;
    private String msg = "";
    /**
     * Starts as an empty Relations, so getObj().getTianGanRelation() is an empty list rather than
     * null until a setter stores null.
     */
    private GanZhiRelationResp.Relations obj = new Relations();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public GanZhiRelationResp.Relations getObj() {
        return obj;
    }

    public void setObj(GanZhiRelationResp.Relations obj) {
        this.obj = obj;
    }

    /**
     * Both lists start empty, and each getter returns the stored list itself, so changes made
     * through a getter show up in this object.
     */
    public static class Relations {
        private List<SiZhuGanZhiModel> tianGanRelation = new ArrayList<>();
        private List<SiZhuGanZhiModel> diZhiRelation = new ArrayList<>();

        public List<SiZhuGanZhiModel> getTianGanRelation() {
            return tianGanRelation;
        }

        public void setTianGanRelation(List<SiZhuGanZhiModel> tianGanRelation) {
            this.tianGanRelation = tianGanRelation;
        }

        public List<SiZhuGanZhiModel> getDiZhiRelation() {
            return diZhiRelation;
        }

        public void setDiZhiRelation(List<SiZhuGanZhiModel> diZhiRelation) {
            this.diZhiRelation = diZhiRelation;
        }
    }
}
