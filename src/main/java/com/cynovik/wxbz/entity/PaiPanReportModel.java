/*
 * Holds one report's status code and body text; unlike PaiPanReportNewModel it carries no dataType
 * or section name.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 旧版报告正文（ReportDetailModel.paiPanReport）。
 */
public class PaiPanReportModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int reportStatus;
    private String report = "";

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
}
