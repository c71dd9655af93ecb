/*
 * Holds one chart's reading as flat, independent values: text fields for the named judgements and
 * notes, and five parallel int groups that count and weigh jing, mu, shui, huo and tu. Every
 * String starts as "" and every int as 0, so a new or partly filled instance yields empty text and
 * zero numbers rather than null. Accessors only copy values in and out, and nothing validates,
 * derives or cross-checks one field from another. CSBasicModel embeds one instance, so it travels
 * inside the cached chart data.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 格局、调候、旺衰、喜忌与五行统计（金木水火土各自的个数、藏干个数与能量百分比）。note* 是用户的断语笔记。
 */
public class BaZiOpinion implements Serializable {
    /**
     * Fixed at 1 so Java serialization keeps accepting data written before a compatible change
     * such as an added field. Field initializers here do not run when deserializing, because the
     * nearest non-serializable superclass is Object. A String absent from older serialized data
     * therefore comes back null, not "".
     */
    private static final long serialVersionUID = 1L;

    /**
     * geJu and geJuParaphrase are stored separately; setting one never fills or clears the other.
     */
    private String geJu = "";
    private String geJuParaphrase = "";
    /**
     * tiaoHouTouGan and tiaoHouCangGan are two independent strings, with tiaoHouStatus and
     * tiaoHouPrimaryGod beside them. The class keeps no rule tying the status to which of the two
     * is filled.
     */
    private String tiaoHouTouGan = "";
    private String tiaoHouCangGan = "";
    private String tiaoHouStatus = "";
    private String tiaoHouPrimaryGod = "";
    /**
     * wangSuai and wangSuaiDesc form a value-and-description pair, each set on its own.
     */
    private String wangSuai = "";
    private String wangSuaiDesc = "";
    /**
     * xi and ji are free-form strings; nothing here stops the same text appearing in both.
     */
    private String xi = "";
    private String ji = "";
    /**
     * accomplice and differentAccomplice are plain strings with no link to xi, ji or the counts
     * below.
     */
    private String accomplice = "";
    private String differentAccomplice = "";
    /**
     * The four note fields sit beside geJu, xi, ji and wangSuai but are stored apart from them.
     * Overwriting geJu leaves noteGeJu as it was, and the reverse holds too.
     */
    private String noteGeJu = "";
    private String noteXi = "";
    private String noteJi = "";
    private String noteWangSuai = "";
    /**
     * The element data is laid out as parallel groups in the fixed order jing, mu, shui, huo, tu,
     * with a name, a count, a cangGan count and an energy for each. No array or map ties the
     * groups together, so adding or reordering an element means changing every group the same way.
     */
    private String jingName = "";
    private String muName = "";
    private String shuiName = "";
    private String huoName = "";
    private String tuName = "";
    /**
     * Plain counts. An element never set reads as 0, the same as a genuine count of zero, so a
     * caller cannot tell the two apart.
     */
    private int jingCount;
    private int muCount;
    private int shuiCount;
    private int huoCount;
    private int tuCount;
    /**
     * Per-element cangGan counts are kept apart from the counts above; jingCount 2 places no limit
     * on what jingCangGanCount may hold.
     */
    private int jingCangGanCount;
    private int muCangGanCount;
    private int shuiCangGanCount;
    private int huoCangGanCount;
    private int tuCangGanCount;
    /**
     * cangGanTotal is its own field, not a computed sum. With the five cangGan counts at 2, 1, 3,
     * 0 and 2, it reads 8 only if a caller also stores 8, and changing one count later leaves the
     * total untouched.
     */
    private int cangGanTotal;
    /**
     * Energies are whole numbers. Nothing rounds, clamps or checks that the five add up to 100, so
     * values such as 30, 25, 20, 15 and 9 are kept exactly as set.
     */
    private int jingEnergy;
    private int muEnergy;
    private int shuiEnergy;
    private int huoEnergy;
    private int tuEnergy;
    /**
     * tianGanDay and diZhiMonth each hold a single text value, independent of riZhu below.
     */
    private String tianGanDay = "";
    private String diZhiMonth = "";
    /**
     * The three deShi fields are separate strings, each set on its own.
     */
    private String deShiShi = "";
    private String deShiLing = "";
    private String deShiDi = "";
    /**
     * yinYang and riZhu are plain text with no format check.
     */
    private String yinYang = "";
    private String riZhu = "";
    /**
     * wuXingQueShi, wuXingZuiWang and wuXingZuiRuo are stored as text rather than derived from the
     * counts or energies. They agree with those numbers only if the caller keeps them in step.
     */
    private String wuXingQueShi = "";
    private String wuXingZuiWang = "";
    private String wuXingZuiRuo = "";

    public String getGeJu() {
        return geJu;
    }

    /**
     * Stores whatever is passed, null included, so after setGeJu(null) getGeJu returns null
     * despite the "" default. The same holds for every String setter in the class.
     */
    public void setGeJu(String geJu) {
        this.geJu = geJu;
    }

    public String getGeJuParaphrase() {
        return geJuParaphrase;
    }

    public void setGeJuParaphrase(String geJuParaphrase) {
        this.geJuParaphrase = geJuParaphrase;
    }

    public String getTiaoHouTouGan() {
        return tiaoHouTouGan;
    }

    public void setTiaoHouTouGan(String tiaoHouTouGan) {
        this.tiaoHouTouGan = tiaoHouTouGan;
    }

    public String getTiaoHouCangGan() {
        return tiaoHouCangGan;
    }

    public void setTiaoHouCangGan(String tiaoHouCangGan) {
        this.tiaoHouCangGan = tiaoHouCangGan;
    }

    public String getTiaoHouStatus() {
        return tiaoHouStatus;
    }

    public void setTiaoHouStatus(String tiaoHouStatus) {
        this.tiaoHouStatus = tiaoHouStatus;
    }

    public String getTiaoHouPrimaryGod() {
        return tiaoHouPrimaryGod;
    }

    public void setTiaoHouPrimaryGod(String tiaoHouPrimaryGod) {
        this.tiaoHouPrimaryGod = tiaoHouPrimaryGod;
    }

    public String getWangSuai() {
        return wangSuai;
    }

    public void setWangSuai(String wangSuai) {
        this.wangSuai = wangSuai;
    }

    public String getWangSuaiDesc() {
        return wangSuaiDesc;
    }

    public void setWangSuaiDesc(String wangSuaiDesc) {
        this.wangSuaiDesc = wangSuaiDesc;
    }

    public String getXi() {
        return xi;
    }

    public void setXi(String xi) {
        this.xi = xi;
    }

    public String getJi() {
        return ji;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public String getAccomplice() {
        return accomplice;
    }

    public void setAccomplice(String accomplice) {
        this.accomplice = accomplice;
    }

    public String getDifferentAccomplice() {
        return differentAccomplice;
    }

    public void setDifferentAccomplice(String differentAccomplice) {
        this.differentAccomplice = differentAccomplice;
    }

    public String getNoteGeJu() {
        return noteGeJu;
    }

    public void setNoteGeJu(String noteGeJu) {
        this.noteGeJu = noteGeJu;
    }

    public String getNoteXi() {
        return noteXi;
    }

    public void setNoteXi(String noteXi) {
        this.noteXi = noteXi;
    }

    public String getNoteJi() {
        return noteJi;
    }

    public void setNoteJi(String noteJi) {
        this.noteJi = noteJi;
    }

    public String getNoteWangSuai() {
        return noteWangSuai;
    }

    public void setNoteWangSuai(String noteWangSuai) {
        this.noteWangSuai = noteWangSuai;
    }

    public String getJingName() {
        return jingName;
    }

    public void setJingName(String jingName) {
        this.jingName = jingName;
    }

    public String getMuName() {
        return muName;
    }

    public void setMuName(String muName) {
        this.muName = muName;
    }

    public String getShuiName() {
        return shuiName;
    }

    public void setShuiName(String shuiName) {
        this.shuiName = shuiName;
    }

    public String getHuoName() {
        return huoName;
    }

    public void setHuoName(String huoName) {
        this.huoName = huoName;
    }

    public String getTuName() {
        return tuName;
    }

    public void setTuName(String tuName) {
        this.tuName = tuName;
    }

    public int getJingCount() {
        return jingCount;
    }

    public void setJingCount(int jingCount) {
        this.jingCount = jingCount;
    }

    public int getMuCount() {
        return muCount;
    }

    public void setMuCount(int muCount) {
        this.muCount = muCount;
    }

    public int getShuiCount() {
        return shuiCount;
    }

    public void setShuiCount(int shuiCount) {
        this.shuiCount = shuiCount;
    }

    public int getHuoCount() {
        return huoCount;
    }

    public void setHuoCount(int huoCount) {
        this.huoCount = huoCount;
    }

    public int getTuCount() {
        return tuCount;
    }

    public void setTuCount(int tuCount) {
        this.tuCount = tuCount;
    }

    public int getJingCangGanCount() {
        return jingCangGanCount;
    }

    public void setJingCangGanCount(int jingCangGanCount) {
        this.jingCangGanCount = jingCangGanCount;
    }

    public int getMuCangGanCount() {
        return muCangGanCount;
    }

    public void setMuCangGanCount(int muCangGanCount) {
        this.muCangGanCount = muCangGanCount;
    }

    public int getShuiCangGanCount() {
        return shuiCangGanCount;
    }

    public void setShuiCangGanCount(int shuiCangGanCount) {
        this.shuiCangGanCount = shuiCangGanCount;
    }

    public int getHuoCangGanCount() {
        return huoCangGanCount;
    }

    public void setHuoCangGanCount(int huoCangGanCount) {
        this.huoCangGanCount = huoCangGanCount;
    }

    public int getTuCangGanCount() {
        return tuCangGanCount;
    }

    public void setTuCangGanCount(int tuCangGanCount) {
        this.tuCangGanCount = tuCangGanCount;
    }

    public int getCangGanTotal() {
        return cangGanTotal;
    }

    public void setCangGanTotal(int cangGanTotal) {
        this.cangGanTotal = cangGanTotal;
    }

    public int getJingEnergy() {
        return jingEnergy;
    }

    public void setJingEnergy(int jingEnergy) {
        this.jingEnergy = jingEnergy;
    }

    public int getMuEnergy() {
        return muEnergy;
    }

    public void setMuEnergy(int muEnergy) {
        this.muEnergy = muEnergy;
    }

    public int getShuiEnergy() {
        return shuiEnergy;
    }

    public void setShuiEnergy(int shuiEnergy) {
        this.shuiEnergy = shuiEnergy;
    }

    public int getHuoEnergy() {
        return huoEnergy;
    }

    public void setHuoEnergy(int huoEnergy) {
        this.huoEnergy = huoEnergy;
    }

    public int getTuEnergy() {
        return tuEnergy;
    }

    public void setTuEnergy(int tuEnergy) {
        this.tuEnergy = tuEnergy;
    }

    public String getTianGanDay() {
        return tianGanDay;
    }

    public void setTianGanDay(String tianGanDay) {
        this.tianGanDay = tianGanDay;
    }

    public String getDiZhiMonth() {
        return diZhiMonth;
    }

    public void setDiZhiMonth(String diZhiMonth) {
        this.diZhiMonth = diZhiMonth;
    }

    public String getDeShiShi() {
        return deShiShi;
    }

    public void setDeShiShi(String deShiShi) {
        this.deShiShi = deShiShi;
    }

    public String getDeShiLing() {
        return deShiLing;
    }

    public void setDeShiLing(String deShiLing) {
        this.deShiLing = deShiLing;
    }

    public String getDeShiDi() {
        return deShiDi;
    }

    public void setDeShiDi(String deShiDi) {
        this.deShiDi = deShiDi;
    }

    public String getYinYang() {
        return yinYang;
    }

    public void setYinYang(String yinYang) {
        this.yinYang = yinYang;
    }

    public String getRiZhu() {
        return riZhu;
    }

    public void setRiZhu(String riZhu) {
        this.riZhu = riZhu;
    }

    public String getWuXingQueShi() {
        return wuXingQueShi;
    }

    public void setWuXingQueShi(String wuXingQueShi) {
        this.wuXingQueShi = wuXingQueShi;
    }

    public String getWuXingZuiWang() {
        return wuXingZuiWang;
    }

    public void setWuXingZuiWang(String wuXingZuiWang) {
        this.wuXingZuiWang = wuXingZuiWang;
    }

    public String getWuXingZuiRuo() {
        return wuXingZuiRuo;
    }

    public void setWuXingZuiRuo(String wuXingZuiRuo) {
        this.wuXingZuiRuo = wuXingZuiRuo;
    }
}
