/*
 * A label and value pair, both starting as "". The two-argument constructor stores its arguments
 * as given, null included. Unlike most sibling entities here, it is not Serializable.
 */
package com.cynovik.wxbz.entity;

/**
 * 出生地吉位的一行：标签与取值。
 */
public class BirthplaceModel {
    private String label = "";
    private String value = "";

    public BirthplaceModel() {
    }

    public BirthplaceModel(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
