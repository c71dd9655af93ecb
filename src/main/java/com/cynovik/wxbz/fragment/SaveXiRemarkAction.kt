/*
 * Saves one remark for the fragment's current case through the same saveCaseRemark form post,
 * sending the text under a form field name chosen by the caller, along with the user and case ids.
 * Invoking it shows loading, binds the response to the fragment's lifecycle on the main thread,
 * and dismisses loading on every outcome. On code 200 it shows a success dialog anchored on
 * tvShuaiWangValue and posts event 100012, whose map holds the text under key. With the defaults,
 * field noteXi and key 2 travel together.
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

/**
 * Same request as the noteShuaiwang save, but result is sent as [field] (noteXi, or noteJi
 * with key 3).
 */
class SaveXiRemarkAction(
            private val fragment: CSSimpleInfoFragment, 
    private val result: String,
    private val field: String = "noteXi",
    private val key: Int = 2
        ) : Function0<Unit> {
        
            override fun invoke() {
                fragment.showDefaultLoading()

                // The form key taking result is field, so with the defaults the request carries
                // noteXi.
                HttpRequests.postForm("api/baZi/saveCaseRemark")
                    .add( "appid", "YOUR_APP_ID")
                    .add( "userId", UserSession.getInstance().getUserId())
                    .add( "caseId", fragment.mModel.baZiUserCase.id)
                    .add( field, result)
                    .asClass(CSBasicResp::class.java)
                    .to(LifecycleBinding.toMain(fragment))
                    .subscribe(ValueConsumer<CSBasicResp> { resp ->
                        fragment.dismissLoadingDialog()
                        // Any other code shows a failure tip with the server msg after a colon, or
                        // an exclamation mark when msg is empty.
                        if (resp.code == 200) {
                            // 保存成功
                            fragment.showSuccessDialog(fragment.view?.findViewById<TextView>(R.id.tvShuaiWangValue), "修改成功")

                            // 通知更新
                            val dataMap = HashMap<Int, String?>()
                            // Key 2 carries the noteXi text (3 noteJi), separate from the key 0
                            // noteShuaiwang text under event 100012.
                            dataMap[key] = result
                            EventDispatcher.getDefault().post(EventBusBean(100012, dataMap))
                        } else {
                            // 保存失败
                            fragment.showTip(fragment.view?.findViewById<TextView>(R.id.tvShuaiWangValue), "修改失败" + (if (resp.msg.isEmpty()) "！" else "：" + resp.msg))
                        }
                    }, ValueConsumer<Throwable> { e ->
                        fragment.dismissLoadingDialog()
                        // 保存失败
                        fragment.showTip(fragment.view?.findViewById<TextView>(R.id.tvShuaiWangValue), "修改失败")
                    })
            }
        }
