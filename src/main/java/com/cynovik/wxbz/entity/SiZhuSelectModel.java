/*
 * State of one pillar in the reverse date lookup: its title, the chosen stem and branch text, and
 * two flags that record whether each has been picked.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 四柱反查里的一柱：柱名、选中的天干与地支（“未知”表示不限），以及两者是否已选。
 */
public class SiZhuSelectModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title = "";
    private String tianGanValue = "";
    /**
     * The field is spelled diZhinValue and its accessors follow that spelling, so callers must use
     * getDiZhinValue and setDiZhinValue.
     */
    private String diZhinValue = "";
    /**
     * Both flags start false. The three-argument constructor sets the values but not the flags, so
     * a model built that way counts as unpicked until setTianGanSelect or setDiZhiSelect is
     * called.
     */
    private boolean tianGanSelect;
    private boolean diZhiSelect;

    public SiZhuSelectModel() {
    }

    public SiZhuSelectModel(String title, String tianGanValue, String diZhinValue) {
        this.title = title;
        this.tianGanValue = tianGanValue;
        this.diZhinValue = diZhinValue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTianGanValue() {
        return tianGanValue;
    }

    public void setTianGanValue(String tianGanValue) {
        this.tianGanValue = tianGanValue;
    }

    public String getDiZhinValue() {
        return diZhinValue;
    }

    public void setDiZhinValue(String diZhinValue) {
        this.diZhinValue = diZhinValue;
    }

    /**
     * The boolean getters use the get prefix rather than is, so bean-style tools see them as
     * getTianGanSelect and getDiZhiSelect.
     */
    public boolean getTianGanSelect() {
        return tianGanSelect;
    }

    public void setTianGanSelect(boolean tianGanSelect) {
        this.tianGanSelect = tianGanSelect;
    }

    public boolean getDiZhiSelect() {
        return diZhiSelect;
    }

    public void setDiZhiSelect(boolean diZhiSelect) {
        this.diZhiSelect = diZhiSelect;
    }
}
