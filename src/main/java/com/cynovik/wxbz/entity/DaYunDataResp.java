/*
 * Wraps the reply shared by the four luck-grid endpoints. Besides the cell list, obj carries the
 * stem and branch relation text and two side lists of pillars. Every collection and nested object
 * starts non-null, so whichever list an endpoint leaves unused stays empty rather than null.
 */
package com.cynovik.wxbz.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 流年/流月/流日/流时: {code, msg, obj: {ganZhiRelationsMap, leftDataList, rightDataList, suiYunDataList}, data: [DaYunDataModel]}.
 * The liu-nian list endpoint answers its list under data, the others under obj.
 */
public class DaYunDataResp {
    private int code;
    private String msg = "";
    /**
     * The default SuiYunObj means chains such as
     * getObj().getGanZhiRelationsMap().getDiZhiRelation() return "" on a fresh reply.
     */
    private DaYunDataResp.SuiYunObj obj = new SuiYunObj();
    /**
     * This is the list the liu-nian endpoint fills; for the other endpoints it stays at this empty
     * default.
     */
    private List<DaYunDataModel> data = new ArrayList<>();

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

    public DaYunDataResp.SuiYunObj getObj() {
        return obj;
    }

    public void setObj(DaYunDataResp.SuiYunObj obj) {
        this.obj = obj;
    }

    public List<DaYunDataModel> getData() {
        return data;
    }

    public void setData(List<DaYunDataModel> data) {
        this.data = data;
    }

    public static class SuiYunObj {
        /**
         * The nested relation model likewise starts empty, so its three strings read as "" until
         * set.
         */
        private DaYunGanZhiRelationModel ganZhiRelationsMap = new DaYunGanZhiRelationModel();
        /**
         * leftDataList and rightDataList are independent lists; nothing here keeps their sizes or
         * order in step.
         */
        private List<BaZiListOnSiZhuModel> leftDataList = new ArrayList<>();
        private List<BaZiListOnSiZhuModel> rightDataList = new ArrayList<>();
        private List<DaYunDataModel> suiYunDataList = new ArrayList<>();

        public DaYunGanZhiRelationModel getGanZhiRelationsMap() {
            return ganZhiRelationsMap;
        }

        public void setGanZhiRelationsMap(DaYunGanZhiRelationModel ganZhiRelationsMap) {
            this.ganZhiRelationsMap = ganZhiRelationsMap;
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

        public List<DaYunDataModel> getSuiYunDataList() {
            return suiYunDataList;
        }

        public void setSuiYunDataList(List<DaYunDataModel> suiYunDataList) {
            this.suiYunDataList = suiYunDataList;
        }
    }
}
