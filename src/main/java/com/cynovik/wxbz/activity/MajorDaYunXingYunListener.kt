/*
 * Stores each RulesSwitchModel it is invoked with as majorDaYunXingYun on the activity's
 * paiPanSetData.
 */
package com.cynovik.wxbz.activity

import com.cynovik.wxbz.entity.RulesSwitchModel

class MajorDaYunXingYunListener(val activity: SetCSSeniorActivity) : Function1<RulesSwitchModel, Unit> {
    override fun invoke(it: RulesSwitchModel) {
        activity.paiPanSetData?.majorDaYunXingYun = it
    }
}
