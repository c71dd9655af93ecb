/*
 * Holds one service's price configuration as serializable string fields, and chooses the displayed
 * price from the current session's VIP flag through the price getter.
 */
package com.cynovik.wxbz.entity.event

import java.io.Serializable

import core.framework.base.user.UserSession

class ServerPriceConfigModel : Serializable {
    /** 记录ID */
    var id: String = ""

    /** 普通价格 */
    var normalPrice: String = ""

    /** 会员价格 */
    var memberPrice: String = ""

    /** 服务名称 */
    var serverName: String = ""

    /** 客服电话 */
    var customServerPhone: String = ""

    /** 服务类型 */
    var serverType: String = ""

    /** 状态 */
    var status: String = ""

    /** 创建时间 */
    var createTime: String = ""

    /** 更新时间 */
    var lastUpdateTime: String = ""

    /** 服务类型名称 */
    var serverTypeName: String = ""

    /** 选中的 VIP 会员号码 */
    var selectedVipAccNum: String = ""

    /** 会员返回会员价格，否则返回普通价格 */
    val price: String
        get() = if (UserSession.getInstance().isVip()) {
            // The getter runs on every read, so the price follows the session's current VIP state.
            memberPrice
        } else {
            // The stored string is returned unchanged, so an empty normalPrice stays empty.
            normalPrice
        }
}
