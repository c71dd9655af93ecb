package com.cynovik.wxbz.activity

import android.content.Context

/**
 * 选择命盘: the case picker is [SelectComposingStickCaseActivity]; the chosen case comes back on
 * EventBus as EventBusBean(10001, case).
 */
class CaseSelActivity private constructor() {
    companion object {
        /** [canAdd]: whether the picker offers adding a new case as a saved one. */
        fun launch(context: Context, canAdd: Boolean) {
            SelectComposingStickCaseActivity.start(context, 0, if (canAdd) 1 else 0)
        }
    }
}
