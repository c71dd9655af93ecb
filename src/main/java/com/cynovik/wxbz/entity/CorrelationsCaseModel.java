/*
 * Holds one relation row between two cases as plain strings from the server, with no derived
 * values.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 两人八字的一条关联：caseName 的 baZi 是 caseNameAfter 的 shenSha（paraphrase 是释义）。
 */
public class CorrelationsCaseModel implements Serializable {
    /**
     * A fixed stream id keeps serialized rows readable across edits that stay compatible with the
     * field list.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts as "", so a row that was never filled shows blank text rather than null.
     * The setters still accept null.
     */
    private String caseName = "";
    private String baZi = "";
    private String caseNameAfter = "";
    private String shenSha = "";
    private String paraphrase = "";

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public String getBaZi() {
        return baZi;
    }

    public void setBaZi(String baZi) {
        this.baZi = baZi;
    }

    public String getCaseNameAfter() {
        return caseNameAfter;
    }

    public void setCaseNameAfter(String caseNameAfter) {
        this.caseNameAfter = caseNameAfter;
    }

    public String getShenSha() {
        return shenSha;
    }

    public void setShenSha(String shenSha) {
        this.shenSha = shenSha;
    }

    public String getParaphrase() {
        return paraphrase;
    }

    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }
}
