package app.common.core.util.bazi

/**
 * 得令: the seasonal strength (旺相休囚死) of the five elements in the month of a given branch.
 */
object DeLingUtil {

    private const val SPRING = "木旺；火相；水休；金囚；土死"
    private const val SUMMER = "火旺；土相；木休；水囚；金死"
    private const val AUTUMN = "金旺；水相；土休；火囚；木死"
    private const val WINTER = "水旺；木相；金休；土囚；火死"
    private const val EARTH_MONTH = "土旺；金相；火休；木囚；水死"

    /**
     * Five entries separated by "；", strongest first, each starting with its element, e.g.
     * 寅 gives "木旺；火相；水休；金囚；土死". The 辰戌丑未 months are earth's. Anything other than a
     * month branch gives "".
     */
    @JvmStatic
    fun getDeLing(diZhiMonth: String?): String = when (diZhiMonth) {
        "寅", "卯" -> SPRING
        "巳", "午" -> SUMMER
        "申", "酉" -> AUTUMN
        "亥", "子" -> WINTER
        "辰", "戌", "丑", "未" -> EARTH_MONTH
        else -> ""
    }
}
