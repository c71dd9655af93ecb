/*
 * Carries the reply to a report-generation request: an outer code and msg, plus a data block with
 * the generation status and the user report id. Both the block and the id start non-null.
 */
package com.cynovik.wxbz.entity;

/**
 * 生成报告: {code, msg, data: {status (200 生成成功, 201 生成中, 202 已有相同报告), userReportId}}.
 */
public class GenerateReportStatusResp {
    private int code;
    private String msg = "";
    private GenerateReportStatusResp.Status data = new Status();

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

    public GenerateReportStatusResp.Status getData() {
        return data;
    }

    public void setData(GenerateReportStatusResp.Status data) {
        this.data = data;
    }

    public static class Status {
        /**
         * Defaults to 0, which is none of the three values listed in the class comment, so an
         * unset status cannot be mistaken for success, in progress or duplicate.
         */
        private int status;
        private String userReportId = "";

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUserReportId() {
            return userReportId;
        }

        public void setUserReportId(String userReportId) {
            this.userReportId = userReportId;
        }
    }
}
