package app.main.module.util

import com.common.base.util.AssetUtil
import org.json.JSONArray

/** A glossary term and its explanation. */
class NounParaphrase(val name: String, val paraphrase: String)

/**
 * Glossary of chart terms (十二长生 stages, 神煞 names), loaded once from
 * assets/json_data/noun_paraphrase.json.
 */
object NounParaphraseDb {

    private const val ASSET_PATH = "json_data/noun_paraphrase.json"

    private val entries: Map<String, NounParaphrase> by lazy { load() }

    /** The entry named exactly [name] (surrounding spaces ignored), or null when there is none. */
    @JvmStatic
    fun queryNoun(name: String?): NounParaphrase? {
        if (name.isNullOrBlank()) return null
        return entries[name.trim()]
    }

    private fun load(): Map<String, NounParaphrase> {
        val text = AssetUtil.readAssetText(ASSET_PATH)
        if (text.isEmpty()) return emptyMap()
        val map = LinkedHashMap<String, NounParaphrase>()
        val array = JSONArray(text)
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val name = item.optString("name")
            if (name.isNotEmpty()) {
                map[name] = NounParaphrase(name, item.optString("paraphrase"))
            }
        }
        return map
    }
}

/** Top-level form of [NounParaphraseDb.queryNoun]. */
fun queryNoun(name: String?): NounParaphrase? = NounParaphraseDb.queryNoun(name)
