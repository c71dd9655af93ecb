/*
 * Membership configuration held by the pay page: the plans it sells and two lists of privilege
 * entries. All three lists start empty.
 */
package com.cynovik.wxbz.loginAndVip.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员配置：价格方案、权益，以及价格页展示的权益图标。
 */
public class VipConfigModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The pay page accepts a config only when this list is non-empty. It copies the list and
     * selects the first plan whose isSelect is 1, or index 0 if there is none.
     */
    private List<VipGoodsModel> vipPriceList = new ArrayList<>();
    private List<VipFuncConfigModel> bsEquities = new ArrayList<>();
    private List<VipFuncConfigModel> selectedVipEquityIcon = new ArrayList<>();

    public List<VipGoodsModel> getVipPriceList() {
        return vipPriceList;
    }

    public void setVipPriceList(List<VipGoodsModel> vipPriceList) {
        this.vipPriceList = vipPriceList;
    }

    public List<VipFuncConfigModel> getBsEquities() {
        return bsEquities;
    }

    public void setBsEquities(List<VipFuncConfigModel> bsEquities) {
        this.bsEquities = bsEquities;
    }

    public List<VipFuncConfigModel> getSelectedVipEquityIcon() {
        return selectedVipEquityIcon;
    }

    public void setSelectedVipEquityIcon(List<VipFuncConfigModel> selectedVipEquityIcon) {
        this.selectedVipEquityIcon = selectedVipEquityIcon;
    }
}
