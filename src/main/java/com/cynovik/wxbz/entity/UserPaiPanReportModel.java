/*
 * Holds one report entry as an id, a numeric report type, a text report type value and a report
 * name, with Java serialization support.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 用户的一份解析报告（ReportDetailNewModel.userPaiPanReport）。
 */
public class UserPaiPanReportModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id is a String here, unlike the long ids of the list and group models, so callers must
     * handle it as text.
     */
    private String id = "";
    /**
     * reportType is 0 until set; nothing in this class ties it to reportTypeValue.
     */
    private int reportType;
    private String reportTypeValue = "";
    private String paiPanReportName = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPaiPanReportName() {
        return paiPanReportName;
    }

    public void setPaiPanReportName(String paiPanReportName) {
        this.paiPanReportName = paiPanReportName;
    }
}
