package com.cynovik.wxbz.entity

/**
 * 多盘对比表的一格：text 为主文字，subText 为其下的小字；isTitle 为 true 的是表头格。
 */
class MultiChartTableChildModel1(
    var text: String = "",
    var isTitle: Boolean = false,
    var subText: String = ""
)
