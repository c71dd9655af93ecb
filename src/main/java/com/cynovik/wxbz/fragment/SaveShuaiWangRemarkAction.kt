/*
 * Saves a remark text for the fragment's current case as a callable Function0. Invoking it shows
 * loading, posts the text as the noteShuaiwang form field with the user and case ids, and receives
 * the CSBasicResp on the main thread, bound to the fragment's lifecycle. Every outcome dismisses
 * the loading dialog first. Only code 200 shows a success dialog and broadcasts the text through
 * EventBus.
 */
package com.cynovik.wxbz.fragment

import android.widget.TextView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicResp
import com.cynovik.wxbz.entity.event.EventBusBean
import io.reactivex.rxjava3.functions.Consumer as ValueConsumer
import rxhttp.wrapper.param.RxHttp as HttpRequests
import org.greenrobot.eventbus.EventBus as EventDispatcher
import com.rxjava.rxlife.RxLife as LifecycleBinding
import core.framework.base.user.UserSession

// 保存帅旺备注
class SaveShuaiWangRemarkAction(
            private val fragment: CSSimpleInfoFragment, 
    private val result: String
        ) : Function0<Unit> {
        
        override fun invoke() {
            fragment.showDefaultLoading()

            HttpRequests.postForm("api/baZi/saveCaseRemark")
                .add( "appid", "YOUR_APP_ID")
                .add( "userId", UserSession.getInstance().getUserId())
                .add( "caseId", fragment.mModel.baZiUserCase.id)
                .add( "noteShuaiwang", result)
                .asClass(CSBasicResp::class.java)
                .to(LifecycleBinding.toMain(fragment))
                .subscribe(ValueConsumer<CSBasicResp> { resp ->
                    fragment.dismissLoadingDialog()
                    // Any code other than 200 counts as failure, and the tip appends the server
                    // msg after a colon, or ends with an exclamation mark when msg is null or
                    // empty.
                    if (resp.code == 200) {
                        // 保存成功
                        fragment.showSuccessDialog(fragment.view?.findViewById<TextView>(R.id.tvShuaiWangValue), "修改成功")

                        // 通知更新
                        val dataMap = HashMap<Int, String?>()
                        dataMap[0] = result
                        // Listeners of event 100012 find this saved text under key 0.
                        EventDispatcher.getDefault().post(EventBusBean(100012, dataMap))
                    } else {
                        // 保存失败
                        fragment.showTip(fragment.view?.findViewById<TextView>(R.id.tvShuaiWangValue), "修改失败" + (if (resp.msg.isNullOrEmpty()) "！" else "：" + resp.msg))
                    }
                }, ValueConsumer<Throwable> { e ->
                    fragment.dismissLoadingDialog()
                    // 保存失败
                    fragment.showTip(fragment.view?.findViewById<TextView>(R.id.tvShuaiWangValue), "修改失败")
                })
        }
    }
