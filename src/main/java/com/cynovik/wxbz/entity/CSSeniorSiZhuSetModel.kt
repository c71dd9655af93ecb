package com.cynovik.wxbz.entity

/**
 * 专业排盘设置的一行：行名与流日、流月、流年、大运、年柱、月柱、日柱、时柱的示例文字。
 * isChecked 为该行是否显示，isEnabled 为能否切换。
 */
class CSSeniorSiZhuSetModel(
    var dateValue: String = "",
    var liuRi: String = "",
    var liuYue: String = "",
    var liuNian: String = "",
    var daYun: String = "",
    var year: String = "",
    var month: String = "",
    var day: String = "",
    var hour: String = "",
    var isChecked: Boolean = true,
    var isEnabled: Boolean = false
)
