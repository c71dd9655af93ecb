package lib.common.core.util

import com.common.base.util.AssetUtil
import org.json.JSONArray

/**
 * 人元司令分野: which hidden stem of the month branch is in charge on a given day of the month.
 * The sets (schools) are read once from assets/json_data/si_ling_set.json; each maps every month
 * branch to its stems in order, with the number of days each one rules counted from the month's
 * 节.
 */
object SiLingTable {

    private const val ASSET_PATH = "json_data/si_ling_set.json"

    /** One school's table: id, title, and per month branch the (stem, days) segments in order. */
    class SiLingSet(val id: Int, val title: String, val table: Map<String, List<Pair<String, Int>>>) {

        /** The table as text, one month branch a line, e.g. "子：壬10日，癸20日". */
        fun describe(): String = BRANCH_ORDER.filter { table.containsKey(it) }.joinToString("\n") { branch ->
            branch + "：" + table.getValue(branch).joinToString("，") { "${it.first}${it.second}日" }
        }
    }

    private val BRANCH_ORDER = listOf("寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥", "子", "丑")

    val sets: List<SiLingSet> by lazy { load() }

    /**
     * The stem in charge [diffDays] days (0 = the day of the 节) into the month of [diZhiMonth],
     * by set [id] (set 1 when the id is unknown). Days past the table's end stay with the last
     * stem. "" for a negative day count or a value that is not a month branch.
     */
    @JvmStatic
    fun getSiLingDesc(id: Int, diZhiMonth: String?, diffDays: Int): String {
        if (diffDays < 0 || diZhiMonth.isNullOrEmpty()) return ""
        val set = sets.firstOrNull { it.id == id } ?: sets.firstOrNull { it.id == 1 } ?: return ""
        val segments = set.table[diZhiMonth] ?: return ""
        var end = 0
        for ((stem, days) in segments) {
            end += days
            if (diffDays < end) return stem
        }
        return segments.lastOrNull()?.first ?: ""
    }

    private fun load(): List<SiLingSet> {
        val text = AssetUtil.readAssetText(ASSET_PATH)
        if (text.isEmpty()) return emptyList()
        val array = JSONArray(text)
        val result = ArrayList<SiLingSet>()
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val tableJson = item.getJSONObject("table")
            val table = LinkedHashMap<String, List<Pair<String, Int>>>()
            for (branch in tableJson.keys()) {
                val segmentsJson = tableJson.getJSONArray(branch)
                table[branch] = (0 until segmentsJson.length()).map { index ->
                    val segment = segmentsJson.getJSONArray(index)
                    segment.getString(0) to segment.getInt(1)
                }
            }
            result.add(SiLingSet(item.getInt("id"), item.getString("title"), table))
        }
        return result
    }
}
