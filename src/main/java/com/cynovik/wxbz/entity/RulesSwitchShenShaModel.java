/*
 * Holds one second-level shensha setting in two layers: the server defaults (ruleType,
 * ruleTypeText, resultDataList) and the user's current choice (userRuleType, userRuleTypeText,
 * userResultDataList). resetUserSettingParams copies the default layer over the user layer, so the
 * user values can be edited freely and restored at any time. Each entry in either list is a
 * ResultData pair holding a condition and its position.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条神煞设置（二级）。userRuleType 是用户选的取法，userResultDataList 是用户选定的干支/位置取值。
 */
public class RulesSwitchShenShaModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * setingId is a separate long from id, and both read 0 until set.
     */
    private long setingId;
    private String name = "";
    private String userToPosition = "";
    private String userSiZhuIndex = "";
    /**
     * isCanChange is an int, while isGanZhiYiZhu is a boolean; each starts at its zero value, 0 or
     * false.
     */
    private int isCanChange;
    private boolean isGanZhiYiZhu;
    private int ruleType;
    private String ruleTypeText = "";
    private int userRuleType;
    private String userRuleTypeText = "";
    /**
     * resultDataList holds the server's default pairs and is the source that
     * resetUserSettingParams copies from. userResultDataList holds the pairs the user has chosen.
     */
    private List<RulesSwitchShenShaModel.ResultData> resultDataList = new ArrayList<>();
    private List<RulesSwitchShenShaModel.ResultData> userResultDataList = new ArrayList<>();

    /** 恢复默认：取法与取值回到服务器给的默认值。 */
    public void resetUserSettingParams() {
        // The rule type and its text are copied together so they stay a matching pair. For
        // example, a ruleType of 2 with its text gives a userRuleType of 2 with that same text.
        userRuleType = ruleType;
        userRuleTypeText = ruleTypeText;
        // A new ArrayList is built, so later adds or removes on the user list leave resultDataList
        // untouched. The ResultData objects themselves are shared, though, so calling setValue1 on
        // one of them changes it in both lists. If resultDataList is null, this constructor throws
        // NullPointerException.
        userResultDataList = new ArrayList<>(resultDataList);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSetingId() {
        return setingId;
    }

    public void setSetingId(long setingId) {
        this.setingId = setingId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserToPosition() {
        return userToPosition;
    }

    public void setUserToPosition(String userToPosition) {
        this.userToPosition = userToPosition;
    }

    public String getUserSiZhuIndex() {
        return userSiZhuIndex;
    }

    public void setUserSiZhuIndex(String userSiZhuIndex) {
        this.userSiZhuIndex = userSiZhuIndex;
    }

    public int getIsCanChange() {
        return isCanChange;
    }

    public void setIsCanChange(int isCanChange) {
        this.isCanChange = isCanChange;
    }

    public boolean isGanZhiYiZhu() {
        return isGanZhiYiZhu;
    }

    /**
     * The field keeps its is prefix, but the getter is isGanZhiYiZhu() and the setter is
     * setGanZhiYiZhu, so a bean-style tool sees the property as ganZhiYiZhu.
     */
    public void setGanZhiYiZhu(boolean isGanZhiYiZhu) {
        this.isGanZhiYiZhu = isGanZhiYiZhu;
    }

    public int getRuleType() {
        return ruleType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public String getRuleTypeText() {
        return ruleTypeText;
    }

    public void setRuleTypeText(String ruleTypeText) {
        this.ruleTypeText = ruleTypeText;
    }

    public int getUserRuleType() {
        return userRuleType;
    }

    public void setUserRuleType(int userRuleType) {
        this.userRuleType = userRuleType;
    }

    public String getUserRuleTypeText() {
        return userRuleTypeText;
    }

    public void setUserRuleTypeText(String userRuleTypeText) {
        this.userRuleTypeText = userRuleTypeText;
    }

    public List<RulesSwitchShenShaModel.ResultData> getResultDataList() {
        return resultDataList;
    }

    public void setResultDataList(List<RulesSwitchShenShaModel.ResultData> resultDataList) {
        this.resultDataList = resultDataList;
    }

    public List<RulesSwitchShenShaModel.ResultData> getUserResultDataList() {
        return userResultDataList;
    }

    public void setUserResultDataList(List<RulesSwitchShenShaModel.ResultData> userResultDataList) {
        this.userResultDataList = userResultDataList;
    }

    /**
     * 一个取值：value1 是条件（如日干），value2 是对应的神煞位置（如地支）。
     */
    public static class ResultData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Both values start as empty strings, so a pair that was never filled reads as two empty
         * strings rather than nulls.
         */
        private String value1 = "";
        private String value2 = "";

        public String getValue1() {
            return value1;
        }

        public void setValue1(String value1) {
            this.value1 = value1;
        }

        public String getValue2() {
            return value2;
        }

        public void setValue2(String value2) {
            this.value2 = value2;
        }
    }
}
