package lib.common.base.util.data

import com.cynovik.wxbz.entity.CommonModel
import lib.common.core.util.SiLingTable

/** Builds list rows from the bundled JSON data. */
object RawJsonParser {

    /** The 人元司令分野 sets as rows: id, the set's title, and its table as the row text. */
    @JvmStatic
    fun getDoubleList(): MutableList<CommonModel> =
        SiLingTable.sets.map { set ->
            CommonModel(set.id, set.title).apply { content = set.describe() }
        }.toMutableList()
}
