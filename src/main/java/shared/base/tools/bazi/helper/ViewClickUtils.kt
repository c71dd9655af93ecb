package shared.base.tools.bazi.helper

/** Festival names for the calendar cells. */
object ViewClickUtils {

    /** Longest name that fits a day cell. */
    private const val MAX_CELL_LENGTH = 4

    /** Keeps the non-blank names short enough for a day cell, in their order. */
    @JvmStatic
    fun filterFestivals(festivals: List<String>?): List<String> =
        festivals.orEmpty().filter { it.isNotBlank() && it.length <= MAX_CELL_LENGTH }
}
