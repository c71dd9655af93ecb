package com.cynovik.wxbz.activity

import android.content.Context
import com.cynovik.wxbz.entity.RulesSwitchShenShaModel
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import core.framework.base.user.UserSession
import org.jetbrains.anko.startActivity

/**
 * 神煞干支设置 for a "干支一柱" rule: each row's value is a set of whole pillars, picked from the
 * sixty 干支. The page is [SetSheShaGanZhi1ListActivity]'s; a 干支一柱 title names no "X对Y" target,
 * so the option kind comes from here.
 */
class SetSheShaGanZhi2ListActivity : SetSheShaGanZhi1ListActivity() {

    override val pillarType: Int = 3

    companion object {
        fun start(context: Context, model: RulesSwitchShenShaModel) {
            if (UserSession.getInstance().isLogin()) {
                context.startActivity<SetSheShaGanZhi2ListActivity>("key_model" to model)
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
