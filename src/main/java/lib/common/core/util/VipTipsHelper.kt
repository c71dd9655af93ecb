package lib.common.core.util

import androidx.core.view.isVisible
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import com.cynovik.wxbz.view.FuncTipsVipView

object VipTipsHelper {

    /**
     * Shows the VIP unlock tip over a function's area while the user has no quota for [func], and
     * hides it otherwise; the tip names the function.
     */
    @JvmStatic
    fun showVipTips(tipsView: FuncTipsVipView, func: FuncEnum) {
        tipsView.isVisible = !FuncSwitchUtils.checkFuncQuota(func)
        tipsView.setFuncTipContent(func.value)
    }
}
