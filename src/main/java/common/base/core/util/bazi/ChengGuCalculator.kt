package common.base.core.util.bazi

/**
 * 称骨: the bone weight of a birth, the sum of the traditional weights of its year 干支, lunar
 * month, lunar day and hour branch, counted in 钱 (ten to the 两).
 */
object ChengGuCalculator {

    private val YEAR_WEIGHTS = mapOf(
        "甲子" to 12, "乙丑" to 9, "丙寅" to 6, "丁卯" to 7, "戊辰" to 12, "己巳" to 5, "庚午" to 9, "辛未" to 8, "壬申" to 7, "癸酉" to 8,
        "甲戌" to 15, "乙亥" to 9, "丙子" to 16, "丁丑" to 8, "戊寅" to 8, "己卯" to 19, "庚辰" to 12, "辛巳" to 6, "壬午" to 8, "癸未" to 7,
        "甲申" to 5, "乙酉" to 15, "丙戌" to 6, "丁亥" to 16, "戊子" to 15, "己丑" to 7, "庚寅" to 9, "辛卯" to 12, "壬辰" to 10, "癸巳" to 7,
        "甲午" to 15, "乙未" to 6, "丙申" to 5, "丁酉" to 14, "戊戌" to 14, "己亥" to 9, "庚子" to 7, "辛丑" to 7, "壬寅" to 9, "癸卯" to 12,
        "甲辰" to 8, "乙巳" to 7, "丙午" to 13, "丁未" to 5, "戊申" to 14, "己酉" to 5, "庚戌" to 9, "辛亥" to 17, "壬子" to 5, "癸丑" to 7,
        "甲寅" to 12, "乙卯" to 8, "丙辰" to 8, "丁巳" to 6, "戊午" to 19, "己未" to 6, "庚申" to 8, "辛酉" to 16, "壬戌" to 10, "癸亥" to 6
    )

    /** Lunar months 1 to 12. */
    private val MONTH_WEIGHTS = intArrayOf(6, 7, 18, 9, 5, 16, 9, 15, 18, 8, 9, 5)

    /** Lunar days 1 to 30. */
    private val DAY_WEIGHTS = intArrayOf(
        5, 10, 8, 15, 16, 15, 8, 16, 8, 16,
        9, 17, 8, 17, 10, 8, 9, 18, 5, 15,
        10, 9, 8, 9, 15, 18, 7, 8, 16, 6
    )

    /** Hours 子 to 亥. */
    private val HOUR_WEIGHTS = intArrayOf(16, 6, 7, 10, 9, 16, 10, 8, 8, 9, 6, 6)

    private const val BRANCHES = "子丑寅卯辰巳午未申酉戌亥"
    private const val DIGITS = "零一二三四五六七八九十"

    private val MONTH_NAMES = listOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val MONTH_NUMBERS = listOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二")

    private val DAY_NAMES = listOf(
        "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
        "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
        "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"
    )

    /**
     * [month] is the lunar month name ("正月", "十一月", "闰四月", or a number), [day] the lunar
     * day ("初五", "廿一", or a number), [hour] starts with the hour branch ("子时"). A leap month
     * weighs as its own month when [leapAsSameMonth] is set; otherwise its days after the 15th
     * weigh as the next month. [sex] and [sect] do not change the weight.
     *
     * Returns "zhong" (e.g. "四两二钱") and "desc" (a short reading for that weight range); an
     * input that cannot be read gives an empty map.
     */
    @JvmStatic
    fun calculate(
        yearGanZhi: String,
        month: String,
        day: String,
        hour: String,
        leapAsSameMonth: Boolean,
        sex: Int,
        sect: Int
    ): Map<String, String> {
        val yearWeight = YEAR_WEIGHTS[yearGanZhi.trim()] ?: return emptyMap()
        val dayNumber = parseDay(day) ?: return emptyMap()
        val isLeap = month.contains("闰")
        var monthNumber = parseMonth(month.replace("闰", "")) ?: return emptyMap()
        if (isLeap && !leapAsSameMonth && dayNumber > 15) {
            monthNumber = monthNumber % 12 + 1
        }
        val hourIndex = hour.trim().firstOrNull()?.let { BRANCHES.indexOf(it) } ?: -1
        if (hourIndex < 0) return emptyMap()

        val total = yearWeight + MONTH_WEIGHTS[monthNumber - 1] + DAY_WEIGHTS[dayNumber - 1] + HOUR_WEIGHTS[hourIndex]
        return mapOf("zhong" to formatWeight(total), "desc" to describe(total))
    }

    private fun parseMonth(text: String): Int? {
        val name = text.trim().removeSuffix("月")
        name.toIntOrNull()?.let { return it.takeIf { n -> n in 1..12 } }
        val byName = MONTH_NAMES.indexOf(name)
        if (byName >= 0) return byName + 1
        val byNumber = MONTH_NUMBERS.indexOf(name)
        return if (byNumber >= 0) byNumber + 1 else null
    }

    private fun parseDay(text: String): Int? {
        val name = text.trim().removeSuffix("日")
        name.toIntOrNull()?.let { return it.takeIf { n -> n in 1..30 } }
        val index = DAY_NAMES.indexOf(name.replace("廿十", "二十").replace("卅十", "三十"))
        return if (index >= 0) index + 1 else null
    }

    /** 42 → "四两二钱", 50 → "五两". */
    private fun formatWeight(qian: Int): String {
        val liang = qian / 10
        val rest = qian % 10
        return "${DIGITS[liang]}两" + if (rest == 0) "" else "${DIGITS[rest]}钱"
    }

    private fun describe(qian: Int): String = when {
        qian < 30 -> "骨重较轻，早年多劳碌辛苦，凡事宜勤勉踏实，积少成多，晚景渐好。"
        qian < 40 -> "骨重中下，一生多靠自力奋斗，先难后易，中年以后渐入佳境。"
        qian < 50 -> "骨重中等，衣食无忧，凭才干可得安稳，勤勉经营则家业兴旺。"
        qian < 60 -> "骨重中上，福禄较厚，事业多有助力，名利可期。"
        else -> "骨重厚重，福泽深厚，一生多得富贵荣华。"
    }
}
