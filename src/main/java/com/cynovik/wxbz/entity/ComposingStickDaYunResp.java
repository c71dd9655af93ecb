/*
 * Wraps the server reply for a case's luck periods, with the naYinYear text and the list of steps
 * nested under obj.
 */
package com.cynovik.wxbz.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例大运: {code, msg, obj: {naYinYear, daYunYearMap: [DaYunYearMapModel]}}.
 */
public class ComposingStickDaYunResp {
    private int code;
    private String msg = "";
    /**
     * Defaults to an empty DaYunObj, so getObj().getDaYunYearMap() yields an empty list on a fresh
     * reply. setObj(null) removes that guarantee.
     */
    private ComposingStickDaYunResp.DaYunObj obj = new DaYunObj();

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

    public ComposingStickDaYunResp.DaYunObj getObj() {
        return obj;
    }

    public void setObj(ComposingStickDaYunResp.DaYunObj obj) {
        this.obj = obj;
    }

    public static class DaYunObj {
        private String naYinYear = "";
        /**
         * Each entry is one step; the entry's isXiaoYun field marks which steps are 小运.
         */
        private List<DaYunYearMapModel> daYunYearMap = new ArrayList<>();

        public String getNaYinYear() {
            return naYinYear;
        }

        public void setNaYinYear(String naYinYear) {
            this.naYinYear = naYinYear;
        }

        public List<DaYunYearMapModel> getDaYunYearMap() {
            return daYunYearMap;
        }

        public void setDaYunYearMap(List<DaYunYearMapModel> daYunYearMap) {
            this.daYunYearMap = daYunYearMap;
        }
    }
}
