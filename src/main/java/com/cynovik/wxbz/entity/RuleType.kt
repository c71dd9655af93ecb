/*
 * Lists seven rule categories, each pairing a string code from "1" to "7" with a Chinese label.
 */
package com.cynovik.wxbz.entity

/*
* 规则类型
* */
enum class RuleType(val value: String, val desc: String) {
    // 干支关系
    TYPE_GAN_ZHI_RELATION("1","干支关系开关"),
    // 藏干
    TYPE_DI_ZHI_CANG_GAN("2","地支藏干"),
    // 神煞
    TYPE_SHEN_SHA_SETTING("3","神煞设置"),
    TYPE_GAN_ZHI_RELATION_POSITION("4","干支关系位置"),
    TYPE_CS_BASIC_SET("5","显示设置"),
    TYPE_CS_MIDDLE_SET("6","基础排盘设置"),
    // 专业排盘
    TYPE_CS_SENIOR_SET("7","专业排盘设置")

}
