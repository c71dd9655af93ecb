/*
 * Holds one row of the report list as sent by the server, with no logic beyond getters and
 * setters.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 案例解析报告列表的一行。reportStatus：-1 生成失败，0 生成中，1 已生成。
 */
public class ComposingStickReportModel implements Serializable {
    /**
     * A fixed stream id keeps serialized rows readable across edits that stay compatible with the
     * field list.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String paiPanReportName = "";
    /**
     * A Java int starts at 0, so a report whose status was never set reads as 生成中 rather than as
     * failed or done.
     */
    private int reportStatus;
    /**
     * This is a plain stored string, unlike ComposingStickCaseModel.getDateFormat, which is
     * derived from solarTime on each call.
     */
    private String dateFormat = "";
    private int sex;
    private int reportType;
    private String reportTypeValue = "";
    private String createTime = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPaiPanReportName() {
        return paiPanReportName;
    }

    public void setPaiPanReportName(String paiPanReportName) {
        this.paiPanReportName = paiPanReportName;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getReportTypeValue() {
        return reportTypeValue;
    }

    public void setReportTypeValue(String reportTypeValue) {
        this.reportTypeValue = reportTypeValue;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
