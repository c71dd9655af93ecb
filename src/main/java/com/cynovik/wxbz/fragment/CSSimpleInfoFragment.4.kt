package com.cynovik.wxbz.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.event.EventBusBean
import com.cynovik.wxbz.loginAndVip.model.UserEvent
import com.cynovik.wxbz.util.FuncEnum
import com.cynovik.wxbz.util.FuncSwitchUtils
import com.cynovik.wxbz.view.FuncTipsVipView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.utils.GsonUtil
import core.framework.base.user.UserSession
import app.main.module.util.PrefsStore
import app.bazi.common.util.ButtonStyler as BaziHelper
import lib.common.core.util.VipTipsHelper
import appcore.feature.module.common.AdBaseActivity

@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : AdBaseActivity(){
    /**
     * mModel must be assigned before any event arrives, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mModel: CSBasicModel

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event : EventBusBean) {
        when(event.tag){
            100012 -> {
                // The cast to HashMap<Int, String> is unchecked, so keys are matched against 0–3
                // (旺衰, 格局, 喜, 忌), and any other key is ignored.
                if (event.object1 != null && event.object1 is HashMap<*, *>) {
                    // 键：0 旺衰、1 格局、2 喜、3 忌
                    val map = event.object1 as HashMap<Int, String>
                    // An empty map returns before anything is written to the prefs store.
                    if(map.keys.isNullOrEmpty()){
                        return
                    }
                    for (tag in map.keys) {
                        when(tag){
                            0 -> {
                                // A missing value is stored as an empty note, so the view falls
                                // back to the computed wangSuai text instead of showing a blank.
                                mModel.baZiOpinion.noteWangSuai = map[tag] ?: ""
                                (findCachedView(R.id.tvShuaiWangValue) as TextView?)?.run {
                                    text = mModel.baZiOpinion.noteWangSuai.ifEmpty { mModel.baZiOpinion.wangSuai }
                                }
                                // The whole model is serialized after each key, so a map holding
                                // all four keys writes the store four times, and the last write
                                // carries every note.
                                PrefsStore(mContext, "sp_name_cs_detail_data").putString("key_composing_stick_model", GsonUtil.toJson(mModel))
                            }
                            1 -> {
                                mModel.baZiOpinion.noteGeJu = map[tag] ?: ""
                                PrefsStore(mContext, "sp_name_cs_detail_data").putString("key_composing_stick_model", GsonUtil.toJson(mModel))
                                (findCachedView(R.id.tvGeJuValue) as TextView?)?.run {
                                    text = mModel.baZiOpinion.noteGeJu.ifEmpty { mModel.baZiOpinion.geJu }
                                }
                            }
                            2 -> {
                                mModel.baZiOpinion.noteXi = map[tag] ?: ""
                                PrefsStore(mContext, "sp_name_cs_detail_data").putString("key_composing_stick_model", GsonUtil.toJson(mModel))
                                (findCachedView(R.id.tvXiValue) as TextView?)?.run {
                                    text = mModel.baZiOpinion.noteXi.ifEmpty { mModel.baZiOpinion.xi }
                                }
                            }
                            3 -> {
                                mModel.baZiOpinion.noteJi = map[tag] ?: ""
                                PrefsStore(mContext, "sp_name_cs_detail_data").putString("key_composing_stick_model", GsonUtil.toJson(mModel))
                                (findCachedView(R.id.tvJiValue) as TextView?)?.run {
                                    text = mModel.baZiOpinion.noteJi.ifEmpty { mModel.baZiOpinion.ji }
                                }
                            }
                        }
                    }
                }
            }
            100018 -> {
                bindBasicInfo()
            }
            100036 -> {
                // A non-String object1 throws ClassCastException here, before the model or views
                // change.
                mModel.baZiUserCase.caseName = event.object1 as String
                (findCachedView(R.id.tvCaseName) as TextView).run {
                    text = mModel.baZiUserCase.caseName
                }
                (findCachedView(R.id.tvName) as TextView?)?.run {
                    text = "姓名："+mModel.baZiUserCase.caseName
                }
            }
            99996 -> {
                refreshVipUnlockViews()
            }
        }
    }

    /** 刷新两个功能区的 VIP 解锁提示 */
    fun refreshVipUnlockViews() {
        (findCachedView(R.id.viewVipUnlock) as FuncTipsVipView?)?.run {
            VipTipsHelper.showVipTips(this, FuncEnum.FUNC_WU_XING_ZHI_NENG)
        }
        (findCachedView(R.id.viewVipUnlock2) as FuncTipsVipView?)?.run {
            VipTipsHelper.showVipTips(this, FuncEnum.FUNC_CELESTIAL_VIEW)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        // The tips are refreshed only when the session is VIP, so a user event for a non-VIP user
        // leaves them as they are.
        if (UserSession.userInfo.isVip) {
            refreshVipUnlockViews()
        }
    }

    /** 按功能开关刷新五行等模块的可见性 */
    fun refreshWuXingVisibility() {
        // One switch drives the wuxing title, content, celestial and 司令 views together. The
        // 28-star and 64-trigram rows default to visible when their switches are absent.
        val funcOn = FuncSwitchUtils.isFuncSwitchOn()
        (findCachedView(R.id.viewWuXingTitle) as LinearLayout?)?.visibility = if (funcOn) View.VISIBLE else View.GONE
        (findCachedView(R.id.viewWuXingContent) as ConstraintLayout?)?.visibility = if (funcOn) View.VISIBLE else View.GONE
        (findCachedView(R.id.viewBirthCelestial) as ConstraintLayout?)?.visibility = if (funcOn) View.VISIBLE else View.GONE
        (findCachedView(R.id.tvSiLing) as TextView?)?.visibility = if (funcOn) View.VISIBLE else View.GONE
        // 二十八星宿 / 六十四卦由各自的功能开关控制
        (findCachedView(R.id.view28Star) as LinearLayout?)?.visibility =
            if (FuncSwitchUtils.isFuncEnabled(FuncEnum.FUNC_XING_XIU, defaultValue = true)) View.VISIBLE else View.GONE
        (findCachedView(R.id.view64Trigram) as LinearLayout?)?.visibility =
            if (FuncSwitchUtils.isFuncEnabled(FuncEnum.FUNC_LIU_SHI_SI_GUA, defaultValue = true)) View.VISIBLE else View.GONE
        // Data is bound only when the sections are visible, so hidden views are never populated.
        if (funcOn) {
            bindWuXing()
            bindDisplayMode(0)
            bindOpinionViews()
            bindBasicInfo()
            bindCelestialInfo()
        }
    }

    fun setDeLingText(textView: TextView?, dingTiShenYingNode: String) {
        // An empty node hides the whole 得令 row and leaves the text view untouched.
        if(dingTiShenYingNode.isEmpty()){
            findCachedView(R.id.viewDeLing)?.visibility = View.GONE
            return
        }
        try{
            textView?.text = (dingTiShenYingNode)
            // 以首字对应的颜色作为背景
            textView?.setBackgroundColor(ContextCompat.getColor(mContext, BaziHelper.getElementColorRes(dingTiShenYingNode.substring(0,1))))

        }catch (e : Exception){
            // Any failure, including a colour lookup for an unmapped first character, hides the
            // row instead of showing partial styling.
            findCachedView(R.id.viewDeLing)?.visibility = View.GONE
            e.printStackTrace()
        }
    }

}
