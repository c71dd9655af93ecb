package com.common.core.utils.lunar

/** BaZi relations of stems and branches to a reference (day) stem. */
object LunarUtil {

    private const val STEMS = "甲乙丙丁戊己庚辛壬癸"
    private const val BRANCHES = "子丑寅卯辰巳午未申酉戌亥"

    private val STAGES = arrayOf("长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养")

    /** Branch index of each stem's 长生: yang stems move forward from it, yin stems backward. */
    private val CHANG_SHENG_BRANCH = intArrayOf(11, 6, 2, 9, 2, 9, 5, 0, 8, 3)

    /**
     * 十神 of [gan] seen from [dayGan]: same element 比肩/劫财, element the day stem produces
     * 食神/伤官, element it restrains 偏财/正财, element restraining it 七杀/正官, element producing
     * it 偏印/正印 (the first of each pair when both stems share yin/yang). "" if either is not a
     * stem.
     */
    @JvmStatic
    fun getShiShen(gan: String?, dayGan: String?): String {
        val target = stemIndex(gan)
        val me = stemIndex(dayGan)
        if (target < 0 || me < 0) return ""
        val samePolarity = target % 2 == me % 2
        // Elements in production order 木火土金水: stems come in pairs, so index / 2 is the element.
        return when ((target / 2 - me / 2 + 5) % 5) {
            0 -> if (samePolarity) "比肩" else "劫财"
            1 -> if (samePolarity) "食神" else "伤官"
            2 -> if (samePolarity) "偏财" else "正财"
            3 -> if (samePolarity) "七杀" else "正官"
            else -> if (samePolarity) "偏印" else "正印"
        }
    }

    /** 星运: the 十二长生 stage of [dayGan] in branch [zhi]; "" if either is unknown. */
    @JvmStatic
    fun getXinYun(dayGan: String?, zhi: String?): String {
        val stem = stemIndex(dayGan)
        val branch = if (zhi.isNullOrEmpty() || zhi.length != 1) -1 else BRANCHES.indexOf(zhi)
        if (stem < 0 || branch < 0) return ""
        val start = CHANG_SHENG_BRANCH[stem]
        val step = if (stem % 2 == 0) branch - start else start - branch
        return STAGES[(step % 12 + 12) % 12]
    }

    private fun stemIndex(gan: String?): Int =
        if (gan.isNullOrEmpty() || gan.length != 1) -1 else STEMS.indexOf(gan)
}
