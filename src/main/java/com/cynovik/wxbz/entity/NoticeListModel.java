/*
 * Describes one reminder as a flat record. Numeric codes such as reminderType, siZhuIndex and
 * inAdvanceDays each travel with a display-name string, and the linked chart case rides along in
 * userCase. Every String defaults to "" and userCase to a fresh object, so an unset field reads as
 * empty rather than null.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 一条提醒。reminderType：1 十神，2 节气，3 生日；birthDay 是毫秒时间。
 */
public class NoticeListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String reminderName = "";
    /**
     * Only the codes 1, 2 and 3 are described, but the field is a plain int with no check, so any
     * other value is stored as given; 0 is what an unset reminder reads.
     */
    private int reminderType;
    private String reminderTypeName = "";
    private int siZhuIndex;
    private String siZhuName = "";
    private int inAdvanceDays;
    private String inAdvanceDayName = "";
    private String jieQi = "";
    private String shiShen = "";
    /**
     * Epoch milliseconds as a long, unlike remindDate, which is kept as text; 0 is both the
     * default and the epoch instant itself, so a zero cannot be told apart from a real value.
     */
    private long birthDay;
    private String remindDate = "";
    /**
     * Never null unless setUserCase(null) is called; setUserCase keeps the passed object, so later
     * changes to it show through this reminder.
     */
    private ComposingStickCaseModel userCase = new ComposingStickCaseModel();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getReminderName() {
        return reminderName;
    }

    public void setReminderName(String reminderName) {
        this.reminderName = reminderName;
    }

    public int getReminderType() {
        return reminderType;
    }

    public void setReminderType(int reminderType) {
        this.reminderType = reminderType;
    }

    public String getReminderTypeName() {
        return reminderTypeName;
    }

    public void setReminderTypeName(String reminderTypeName) {
        this.reminderTypeName = reminderTypeName;
    }

    public int getSiZhuIndex() {
        return siZhuIndex;
    }

    public void setSiZhuIndex(int siZhuIndex) {
        this.siZhuIndex = siZhuIndex;
    }

    public String getSiZhuName() {
        return siZhuName;
    }

    public void setSiZhuName(String siZhuName) {
        this.siZhuName = siZhuName;
    }

    public int getInAdvanceDays() {
        return inAdvanceDays;
    }

    public void setInAdvanceDays(int inAdvanceDays) {
        this.inAdvanceDays = inAdvanceDays;
    }

    public String getInAdvanceDayName() {
        return inAdvanceDayName;
    }

    public void setInAdvanceDayName(String inAdvanceDayName) {
        this.inAdvanceDayName = inAdvanceDayName;
    }

    public String getJieQi() {
        return jieQi;
    }

    public void setJieQi(String jieQi) {
        this.jieQi = jieQi;
    }

    public String getShiShen() {
        return shiShen;
    }

    public void setShiShen(String shiShen) {
        this.shiShen = shiShen;
    }

    public long getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(long birthDay) {
        this.birthDay = birthDay;
    }

    public String getRemindDate() {
        return remindDate;
    }

    public void setRemindDate(String remindDate) {
        this.remindDate = remindDate;
    }

    public ComposingStickCaseModel getUserCase() {
        return userCase;
    }

    public void setUserCase(ComposingStickCaseModel userCase) {
        this.userCase = userCase;
    }
}
