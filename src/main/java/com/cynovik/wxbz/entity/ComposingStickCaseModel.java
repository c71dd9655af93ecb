/*
 * Holds one case as exchanged with the server, plus display helpers derived from its raw fields.
 * Both time fields pass through toDashFormat, so callers get yyyy-MM-dd HH:mm whichever form was
 * stored; getSolarTimeText then turns the chart time back into the Chinese pattern for display.
 * getColorInt and getImgRes both classify a single stem or branch through elementOf, so the two
 * methods always agree on the element and differ only in the resource they return. The helpers
 * change no field and read the current values on each call, so a setter's effect shows up in the
 * next helper call.
 */
package com.cynovik.wxbz.entity;

import android.text.TextUtils;
import app.main.module.util.DateUtil;
import java.io.Serializable;

/**
 * 一个案例（命主及其出生资料）。solarCalendar 是录入的公历时间，solarTime 是排盘用的时间（真太阳时）。
 */
public class ComposingStickCaseModel implements Serializable {
    /**
     * Fixed stream id, so Java serialization does not derive one from the class shape. Serializing
     * a case also writes groupModel, so TypeModel has to be Serializable whenever groupModel is
     * non-null.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * The String fields start as "", so a freshly built case returns empty strings rather than
     * null from every String getter. The setters still store null if given it.
     */
    private String caseName = "";
    private int sex;
    private String year = "";
    /**
     * Source of getDateFormat and getSolarTimeText. toDashFormat accepts the dash pattern, with or
     * without seconds, as well as the Chinese pattern here.
     */
    private String solarTime = "";
    /**
     * Source of getSolarCalendarFormat, read through the same toDashFormat rules as solarTime.
     */
    private String solarCalendar = "";
    private String address = "";
    private String province = "";
    private String city = "";
    private String county = "";
    private String latitude = "";
    private String longitude = "";
    private String zone = "";
    private int addressMode;
    private int isDst;
    private int isSplitZiShi;
    private int saveType;
    /**
     * groupId and groupModel are set separately and neither setter touches the other, so a caller
     * that changes a case's group has to keep the two in step itself.
     */
    private long groupId;
    private TypeModel groupModel;
    private String caseRemark = "";
    private String animal = "";
    /**
     * The four lunar parts feed getLunarDateFormat, which tolerates null in any of them.
     */
    private String nongLiYear = "";
    private String nongLiMonth = "";
    private String nongLiDay = "";
    private String nongLiHour = "";
    private String tianGanYear = "";
    private String tianGanMonth = "";
    private String tianGanDay = "";
    private String tianGanHour = "";
    private String diZhiYear = "";
    private String diZhiMonth = "";
    private String diZhiDay = "";
    private String diZhiHour = "";
    private String wealth = "";
    private String qualification = "";
    private String career = "";
    private String marriage = "";
    private String otherInformation = "";
    private String noteSummary = "";
    private String caseInfoText = "";
    private int guaPointIndex;
    private int guaPointDepth;

    /**
     * CHINESE_PATTERN is 17 characters long and DASH_PATTERN is 16. toDashFormat uses the latter's
     * length as the cut-off for dropping seconds.
     */
    private static final String CHINESE_PATTERN = "yyyy年MM月dd日 HH:mm";
    private static final String DASH_PATTERN = "yyyy-MM-dd HH:mm";

    /** 录入的公历时间，统一成 yyyy-MM-dd HH:mm（solarCalendar 可能是“yyyy年MM月dd日 HH:mm”）。 */
    public String getSolarCalendarFormat() {
        // Shares toDashFormat with getDateFormat, so both time fields accept the same input forms
        // and give the same output shape.
        return toDashFormat(solarCalendar);
    }

    /** 排盘用时间（solarTime），统一成 yyyy-MM-dd HH:mm。 */
    public String getDateFormat() {
        return toDashFormat(solarTime);
    }

    /** 排盘用时间的显示文字：yyyy年MM月dd日 HH:mm。 */
    public String getSolarTimeText() {
        // Normalises first, so a stored Chinese-pattern value and a dashed one with seconds end in
        // the same display form. For example, "2020-01-02 03:04:05" is cut to "2020-01-02 03:04"
        // and then reformatted into the Chinese pattern.
        String dash = toDashFormat(solarTime);
        // An empty normalised value skips DateUtil altogether and returns "", so a case with no
        // chart time shows blank text.
        if (TextUtils.isEmpty(dash)) {
            return "";
        }
        return DateUtil.convertDateFormat(dash, DASH_PATTERN, CHINESE_PATTERN);
    }

    /** 农历日期文字：年月日 时辰。 */
    public String getLunarDateFormat() {
        // Null parts become "" but the separating space is always added, so a case with all four
        // parts empty yields a single space, not an empty string.
        return nullToEmpty(nongLiYear) + nullToEmpty(nongLiMonth) + nullToEmpty(nongLiDay) + " " + nullToEmpty(nongLiHour);
    }

    /** 天干或地支所属五行的颜色资源。 */
    public int getColorInt(String text) {
        // elementOf returns "" for anything but a single stem or branch, and that lands in
        // default. So null, "", or multi-character text such as a whole pillar all get the
        // fallback resource instead of an exception.
        switch (elementOf(text)) {
            case "木":
                return 2131099762;
            case "火":
                return 2131099748;
            case "土":
                return 2131099745;
            case "金":
                return 2131099751;
            case "水":
                return 2131099760;
            default:
                return 2131099701;
        }
    }

    /** 天干或地支所属五行的图标资源；不是单个干支时返回 0（无图标）。 */
    public int getImgRes(String text) {
        // Uses the same classification as getColorInt. The default 0 lets callers tell "no icon"
        // apart from a real resource id.
        switch (elementOf(text)) {
            case "木":
                return 2131624400;
            case "火":
                return 2131624201;
            case "土":
                return 2131624174;
            case "金":
                return 2131624206;
            case "水":
                return 2131624399;
            default:
                return 0;
        }
    }

    /** 单个天干或地支对应的五行，其它文字返回空串。 */
    private static String elementOf(String text) {
        // This guard is needed because a Java switch on a null String throws NullPointerException.
        if (text == null) {
            return "";
        }
        // Exact, case-sensitive whole-string match covering ten stems and twelve branches, with
        // four branches going to 土 and two to each other element. A surrounding space or a second
        // character falls to default.
        switch (text) {
            case "甲": case "乙": case "寅": case "卯":
                return "木";
            case "丙": case "丁": case "巳": case "午":
                return "火";
            case "戊": case "己": case "辰": case "戌": case "丑": case "未":
                return "土";
            case "庚": case "辛": case "申": case "酉":
                return "金";
            case "壬": case "癸": case "子": case "亥":
                return "水";
            default:
                return "";
        }
    }

    /**
     * Brings a time string to minute precision in dash form, choosing the branch by its shape.
     * Empty or null gives "", and any string containing 年 goes through DateUtil with
     * CHINESE_PATTERN. A dashed string longer than 16 characters is cut to 16, and anything else
     * is returned unchanged.
     */
    private static String toDashFormat(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        if (time.contains("年")) {
            return DateUtil.convertDateFormat(time, CHINESE_PATTERN, DASH_PATTERN);
        }
        // "yyyy-MM-dd HH:mm:ss" loses its seconds.
        if (time.length() > DASH_PATTERN.length() && time.charAt(4) == '-') {
            // The length test runs first, so charAt(4) is reached only when the string has more
            // than 16 characters and cannot go out of range. For "2020-01-02 03:04:05" (19
            // characters, '-' at index 4), substring(0, 16) yields "2020-01-02 03:04".
            return time.substring(0, DASH_PATTERN.length());
        }
        // A value already exactly 16 long, a shorter dashed value such as a bare date, or one with
        // no '-' at index 4 all pass through untouched. Callers can therefore get a string that is
        // not in the dash pattern.
        return time;
    }

    /**
     * Used by getLunarDateFormat so that a null part adds nothing, since Java string concatenation
     * would otherwise append the text "null".
     */
    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSolarTime() {
        return solarTime;
    }

    /**
     * Accepts null. The formatting getters then return "" because TextUtils.isEmpty treats null as
     * empty.
     */
    public void setSolarTime(String solarTime) {
        this.solarTime = solarTime;
    }

    public String getSolarCalendar() {
        return solarCalendar;
    }

    /**
     * Null is accepted here as well; getSolarCalendarFormat then returns "".
     */
    public void setSolarCalendar(String solarCalendar) {
        this.solarCalendar = solarCalendar;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public int getAddressMode() {
        return addressMode;
    }

    public void setAddressMode(int addressMode) {
        this.addressMode = addressMode;
    }

    public int getIsDst() {
        return isDst;
    }

    public void setIsDst(int isDst) {
        this.isDst = isDst;
    }

    public int getIsSplitZiShi() {
        return isSplitZiShi;
    }

    public void setIsSplitZiShi(int isSplitZiShi) {
        this.isSplitZiShi = isSplitZiShi;
    }

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public TypeModel getGroupModel() {
        return groupModel;
    }

    public void setGroupModel(TypeModel groupModel) {
        this.groupModel = groupModel;
    }

    public String getCaseRemark() {
        return caseRemark;
    }

    public void setCaseRemark(String caseRemark) {
        this.caseRemark = caseRemark;
    }

    public String getAnimal() {
        return animal;
    }

    public void setAnimal(String animal) {
        this.animal = animal;
    }

    public String getNongLiYear() {
        return nongLiYear;
    }

    public void setNongLiYear(String nongLiYear) {
        this.nongLiYear = nongLiYear;
    }

    public String getNongLiMonth() {
        return nongLiMonth;
    }

    public void setNongLiMonth(String nongLiMonth) {
        this.nongLiMonth = nongLiMonth;
    }

    public String getNongLiDay() {
        return nongLiDay;
    }

    public void setNongLiDay(String nongLiDay) {
        this.nongLiDay = nongLiDay;
    }

    public String getNongLiHour() {
        return nongLiHour;
    }

    public void setNongLiHour(String nongLiHour) {
        this.nongLiHour = nongLiHour;
    }

    public String getTianGanYear() {
        return tianGanYear;
    }

    public void setTianGanYear(String tianGanYear) {
        this.tianGanYear = tianGanYear;
    }

    public String getTianGanMonth() {
        return tianGanMonth;
    }

    public void setTianGanMonth(String tianGanMonth) {
        this.tianGanMonth = tianGanMonth;
    }

    public String getTianGanDay() {
        return tianGanDay;
    }

    public void setTianGanDay(String tianGanDay) {
        this.tianGanDay = tianGanDay;
    }

    public String getTianGanHour() {
        return tianGanHour;
    }

    public void setTianGanHour(String tianGanHour) {
        this.tianGanHour = tianGanHour;
    }

    public String getDiZhiYear() {
        return diZhiYear;
    }

    public void setDiZhiYear(String diZhiYear) {
        this.diZhiYear = diZhiYear;
    }

    public String getDiZhiMonth() {
        return diZhiMonth;
    }

    public void setDiZhiMonth(String diZhiMonth) {
        this.diZhiMonth = diZhiMonth;
    }

    public String getDiZhiDay() {
        return diZhiDay;
    }

    public void setDiZhiDay(String diZhiDay) {
        this.diZhiDay = diZhiDay;
    }

    public String getDiZhiHour() {
        return diZhiHour;
    }

    public void setDiZhiHour(String diZhiHour) {
        this.diZhiHour = diZhiHour;
    }

    public String getWealth() {
        return wealth;
    }

    public void setWealth(String wealth) {
        this.wealth = wealth;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getOtherInformation() {
        return otherInformation;
    }

    public void setOtherInformation(String otherInformation) {
        this.otherInformation = otherInformation;
    }

    public String getNoteSummary() {
        return noteSummary;
    }

    public void setNoteSummary(String noteSummary) {
        this.noteSummary = noteSummary;
    }

    public String getCaseInfoText() {
        return caseInfoText;
    }

    public void setCaseInfoText(String caseInfoText) {
        this.caseInfoText = caseInfoText;
    }

    public int getGuaPointIndex() {
        return guaPointIndex;
    }

    public void setGuaPointIndex(int guaPointIndex) {
        this.guaPointIndex = guaPointIndex;
    }

    public int getGuaPointDepth() {
        return guaPointDepth;
    }

    public void setGuaPointDepth(int guaPointDepth) {
        this.guaPointDepth = guaPointDepth;
    }
}
