/*
 * Holds one Qimen chart as returned in a response obj. Name, type, solar time and solar term are
 * strings at the top level, beside a BaZiModel and a nested DunJiaData with the chart's own
 * figures and palace list. Every field starts non-null, so chains such as
 * getDunJiaData().getDunJiaVos() work on a fresh object.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 奇门遁甲排盘（api/dunJia/getDunJiaZhiRunPaiPan 的 obj）。
 */
public class QimenModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String caseName = "";
    private String paiType = "";
    /**
     * Kept as text, not a number, so any time arithmetic needs parsing first.
     */
    private String solarTime = "";
    private String jieqi = "";
    private BaZiModel baZi = new BaZiModel();
    private QimenModel.DunJiaData dunJiaData = new DunJiaData();

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public String getPaiType() {
        return paiType;
    }

    public void setPaiType(String paiType) {
        this.paiType = paiType;
    }

    public String getSolarTime() {
        return solarTime;
    }

    public void setSolarTime(String solarTime) {
        this.solarTime = solarTime;
    }

    public String getJieqi() {
        return jieqi;
    }

    public void setJieqi(String jieqi) {
        this.jieqi = jieqi;
    }

    public BaZiModel getBaZi() {
        return baZi;
    }

    public void setBaZi(BaZiModel baZi) {
        this.baZi = baZi;
    }

    public QimenModel.DunJiaData getDunJiaData() {
        return dunJiaData;
    }

    public void setDunJiaData(QimenModel.DunJiaData dunJiaData) {
        this.dunJiaData = dunJiaData;
    }

    /**
     * 旬首、局数、值符、值使、马星，isYang 1 阳遁 0 阴遁，dunJiaVos 是九宫。
     */
    public static class DunJiaData implements Serializable {
        /**
         * Static nested class, so it holds no reference to a QimenModel and serializing it does
         * not pull one in; its identifier is separate from the outer class's.
         */
        private static final long serialVersionUID = 1L;

        private String xunShou = "";
        private String juShu = "";
        private String zhiFu = "";
        private String zhiShi = "";
        private String maXing = "";
        /**
         * An int, not a boolean: the default 0 reads as 阴遁, so a DunJiaData never filled looks
         * like a yin chart, and values other than 1 and 0 are stored without complaint.
         */
        private int isYang;
        /**
         * Empty by default; nothing here checks how many palaces it holds.
         */
        private List<DunjiaVosModel> dunJiaVos = new ArrayList<>();

        public String getXunShou() {
            return xunShou;
        }

        public void setXunShou(String xunShou) {
            this.xunShou = xunShou;
        }

        public String getJuShu() {
            return juShu;
        }

        public void setJuShu(String juShu) {
            this.juShu = juShu;
        }

        public String getZhiFu() {
            return zhiFu;
        }

        public void setZhiFu(String zhiFu) {
            this.zhiFu = zhiFu;
        }

        public String getZhiShi() {
            return zhiShi;
        }

        public void setZhiShi(String zhiShi) {
            this.zhiShi = zhiShi;
        }

        public String getMaXing() {
            return maXing;
        }

        public void setMaXing(String maXing) {
            this.maXing = maXing;
        }

        public int getIsYang() {
            return isYang;
        }

        public void setIsYang(int isYang) {
            this.isYang = isYang;
        }

        public List<DunjiaVosModel> getDunJiaVos() {
            return dunJiaVos;
        }

        public void setDunJiaVos(List<DunjiaVosModel> dunJiaVos) {
            this.dunJiaVos = dunJiaVos;
        }
    }
}
