package com.cynovik.wxbz.fragment

/**
 * Fixed texts of the chart pages.
 */
object ConstantStr {

    /** 生肖 → its earthly branch and element, shown when the zodiac label is tapped. */
    val ZODIAC_CONFIGS_ANIMAL: Map<String, String> = mapOf(
        "鼠" to "生肖鼠：对应地支子，五行属水",
        "牛" to "生肖牛：对应地支丑，五行属土",
        "虎" to "生肖虎：对应地支寅，五行属木",
        "兔" to "生肖兔：对应地支卯，五行属木",
        "龙" to "生肖龙：对应地支辰，五行属土",
        "蛇" to "生肖蛇：对应地支巳，五行属火",
        "马" to "生肖马：对应地支午，五行属火",
        "羊" to "生肖羊：对应地支未，五行属土",
        "猴" to "生肖猴：对应地支申，五行属金",
        "鸡" to "生肖鸡：对应地支酉，五行属金",
        "狗" to "生肖狗：对应地支戌，五行属土",
        "猪" to "生肖猪：对应地支亥，五行属水"
    )
}
