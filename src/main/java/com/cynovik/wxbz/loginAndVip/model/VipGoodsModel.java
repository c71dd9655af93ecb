/*
 * One purchasable plan as the pay page uses it. Its key, name and price text go into the order
 * request, and its price text is shown and formatted.
 */
package com.cynovik.wxbz.loginAndVip.model;

import java.io.Serializable;

/**
 * 一个会员价格方案。isSelect 1 为默认选中；subPrice 是直降金额；productKey 与优惠券的 vipType 对应。
 */
public class VipGoodsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Sent as productKey with the order. A coupon is attached only when its vipType equals this
     * exactly.
     */
    private String productKey = "";
    private String productName = "";
    /**
     * Kept as text. Formatting gives two decimals, so "198.5" becomes "198.50", while text that is
     * not a number is shown unchanged.
     */
    private String productPrice = "";
    private String productOriginalPrice = "";
    private Double subPrice = 0.0;
    private String name = "";
    /**
     * When several plans have 1, the first in list order wins.
     */
    private int isSelect;
    private String vipType = "";

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public Double getSubPrice() {
        return subPrice;
    }

    public void setSubPrice(Double subPrice) {
        this.subPrice = subPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}
