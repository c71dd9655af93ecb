/*
 * Carries the reply to a reverse lookup from four pillars to dates: the status code, the message,
 * and the list of matching solar times in obj. Each match is a SiZhuDate that holds one formatted
 * date string.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 四柱反查日期: {code, msg, obj: [{formatDate: "yyyy-MM-dd HH:mm"}]}.
 */
public class SiZhuDateResp {
    private int code;
    private String msg = "";
    /**
     * Empty by default, so a reply without matches gives an empty list rather than null.
     */
    private List<SiZhuDateResp.SiZhuDate> obj = new ArrayList<>();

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

    public List<SiZhuDateResp.SiZhuDate> getObj() {
        return obj;
    }

    public void setObj(List<SiZhuDateResp.SiZhuDate> obj) {
        this.obj = obj;
    }

    /**
     * 一个符合四柱的公历时间（yyyy-MM-dd HH:mm）。
     */
    public static class SiZhuDate implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The date is kept as a string, and nothing in this class parses it or checks its pattern.
         */
        private String formatDate = "";

        public String getFormatDate() {
            return formatDate;
        }

        public void setFormatDate(String formatDate) {
            this.formatDate = formatDate;
        }
    }
}
