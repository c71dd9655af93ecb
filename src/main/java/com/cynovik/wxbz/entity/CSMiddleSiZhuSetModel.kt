package com.cynovik.wxbz.entity

/**
 * 基础排盘设置的一行：行名（dateValue，同时是规则的匹配键）与年、月、日、时四柱的示例文字，isChecked 为该行是否显示。
 */
class CSMiddleSiZhuSetModel(
    var dateValue: String = "",
    var yearValue: String = "",
    var monthValue: String = "",
    var dayValue: String = "",
    var timeValue: String = "",
    var isChecked: Boolean = true
)
