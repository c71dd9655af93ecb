package com.cynovik.wxbz.util.data

/**
 * Five-element relations used by the 四柱流通 charts: how a pillar's stem and branch restrain each
 * other, and how two branches combine.
 */
object SiZhuLiuTongRelationsUtils {

    /** How two branches combine. */
    enum class DirectionType {
        /** Both belong to one 三合 frame (申子辰, 亥卯未, 寅午戌, 巳酉丑). */
        SAN_HE,
        /** The two form a 六合 pair. */
        LIU_HE,
        NONE
    }

    private val stemElements = mapOf(
        "甲" to "木", "乙" to "木", "丙" to "火", "丁" to "火", "戊" to "土",
        "己" to "土", "庚" to "金", "辛" to "金", "壬" to "水", "癸" to "水"
    )

    private val branchElements = mapOf(
        "寅" to "木", "卯" to "木", "巳" to "火", "午" to "火", "辰" to "土", "戌" to "土",
        "丑" to "土", "未" to "土", "申" to "金", "酉" to "金", "亥" to "水", "子" to "水"
    )

    /** Each element and the element it restrains (克). */
    private val restrains = mapOf("木" to "土", "土" to "水", "水" to "火", "火" to "金", "金" to "木")

    private val sanHeFrames = listOf("申子辰", "亥卯未", "寅午戌", "巳酉丑")

    private val liuHePairs = listOf("子丑", "寅亥", "卯戌", "辰酉", "巳申", "午未")

    /**
     * 盖头 when the stem restrains the branch below it, 截脚 when the branch restrains the stem
     * above it, and an empty string when neither restrains the other (or a value is not a stem or
     * branch).
     */
    fun getRestrictiveRelation(tianGan: String, diZhi: String): String {
        val stem = stemElements[tianGan] ?: return ""
        val branch = branchElements[diZhi] ?: return ""
        return when {
            restrains[stem] == branch -> "盖头"
            restrains[branch] == stem -> "截脚"
            else -> ""
        }
    }

    /** The combination between two different branches: 六合 first, then a shared 三合 frame. */
    fun getDirectionType(source: String, target: String): DirectionType {
        if (source.isEmpty() || target.isEmpty() || source == target) return DirectionType.NONE
        if (liuHePairs.any { it == source + target || it == target + source }) return DirectionType.LIU_HE
        if (sanHeFrames.any { it.contains(source) && it.contains(target) }) return DirectionType.SAN_HE
        return DirectionType.NONE
    }
}
