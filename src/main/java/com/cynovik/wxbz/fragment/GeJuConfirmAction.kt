package com.cynovik.wxbz.fragment

import android.widget.TextView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicResp
import com.cynovik.wxbz.entity.event.EventBusBean
import com.rxjava.rxlife.RxLife
import core.framework.base.user.UserSession
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

/**
 * Saves result as this case's 格局 note (noteGeJu), the same request as the 衰旺 and 喜 note saves.
 * On success event 100012 carries the note under key 1, which is how the pages update their 格局.
 */
class GeJuConfirmAction(
    private val fragment: CSSimpleInfoFragment,
    private val result: String
) : () -> Unit {

    override fun invoke() {
        // Both callbacks close the loading dialog.
        fragment.showDefaultLoading()
        RxHttp.postForm("api/baZi/saveCaseRemark")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserSession.getInstance().getUserId())
            .add("caseId", fragment.mModel.baZiUserCase.id)
            .add("noteGeJu", result)
            .asClass(CSBasicResp::class.java)
            .to(RxLife.toMain(fragment))
            .subscribe({ resp ->
                fragment.dismissLoadingDialog()
                if (resp.code == 200) {
                    fragment.showSuccessDialog(fragment.view?.findViewById<TextView>(R.id.tvGeJuValue), "修改成功")
                    val dataMap = HashMap<Int, String?>()
                    dataMap[1] = result
                    EventBus.getDefault().post(EventBusBean(100012, dataMap))
                } else {
                    fragment.showTip(fragment.view?.findViewById<TextView>(R.id.tvGeJuValue), "修改失败" + (if (resp.msg.isNullOrEmpty()) "！" else "：" + resp.msg))
                }
            }, { _ ->
                fragment.dismissLoadingDialog()
                fragment.showTip(fragment.view?.findViewById<TextView>(R.id.tvGeJuValue), "修改失败")
            })
    }
}
