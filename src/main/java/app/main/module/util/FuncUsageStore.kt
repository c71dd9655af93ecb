/*
 * Keeps a daily use count for each function name in LitePal. saveUse and getTodayCount both read
 * the newest row for a name. A write adds to that row's count on the same day or resets it to 1 on
 * a new day. A read returns the count only when the row is from today. recordUse saves the count
 * and then tells FuncSwitchUtils.
 */
package app.main.module.util

import com.cynovik.wxbz.entity.ComposingStickCountModel
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import org.litepal.LitePal

object FuncUsageStore {

    fun getTodayCount(funcName: String): Int {
        val record = LitePal
            .where("funcName = ?", funcName)
            .order("time desc")
            .findFirst(ComposingStickCountModel::class.java)

        // A row from an earlier day reads as 0 but is not reset here; only saveUse resets it.
        return if (record != null &&
            DateUtil.isSameDay(System.currentTimeMillis(), record.time)
        ) {
            record.todayCount
        } else {
            0
        }
    }

    fun recordUse(funcEnum: FuncEnum) {
        saveUse(funcEnum.key)
        FuncSwitchUtils.recordFuncUse(funcEnum)
    }

    fun getTodayCount(funcEnum: FuncEnum): Int {
        return getTodayCount(funcEnum.key)
    }

    fun saveUse(funcName: String) {
        val record = LitePal
            .where("funcName = ?", funcName)
            .order("time desc")
            .findFirst(ComposingStickCountModel::class.java)

        val now = System.currentTimeMillis()

        if (record == null) {
            // A new row is created only when the name has no row, starting at count 1.
            ComposingStickCountModel(
                now,
                1,
                funcName
            ).save()
        } else {
            // A same-day use keeps the old time, which still falls on today.
            if (DateUtil.isSameDay(now, record.time)) {
                record.todayCount += 1
            } else {
                record.todayCount = 1
                record.time = now
            }
            // This updates the existing row by its id instead of adding a new one.
            record.saveOrUpdate("id = ?", record.id.toString())
        }
    }
}
