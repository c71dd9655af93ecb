/*
 * Carries one report section: its status, its body and a numeric dataType paired with a display
 * name.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 报告的一个章节（一个页签）。reportStatus：-1 未生成，0 生成中，1 已生成；report 是 HTML。
 */
public class PaiPanReportNewModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0, which the listed codes read as "generating", so an object never filled from a
     * response looks in progress rather than missing.
     */
    private int reportStatus;
    private String report = "";
    private int dataType;
    private String dataTypeName = "";

    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }
}
