package com.cynovik.wxbz.activity

import com.cynovik.wxbz.entity.RulesSwitchModel

/**
 * Stores the toggled rule back as majorLiuShiXingYun; nothing is stored before the settings have loaded.
 */
class LiuShiXingYunRuleListener(val activity: SetCSSeniorActivity) : Function1<RulesSwitchModel, Unit> {
    override fun invoke(it: RulesSwitchModel) {
        activity.paiPanSetData?.majorLiuShiXingYun = it
    }
}
