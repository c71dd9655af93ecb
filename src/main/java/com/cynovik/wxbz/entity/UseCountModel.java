/*
 * Holds two integer counters, remainCount and haveNumber, with Java serialization support.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 解析次数：剩余次数与已有次数。
 */
public class UseCountModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both start at 0, and this class derives neither one from the other.
     */
    private int remainCount;
    private int haveNumber;

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public int getHaveNumber() {
        return haveNumber;
    }

    public void setHaveNumber(int haveNumber) {
        this.haveNumber = haveNumber;
    }
}
