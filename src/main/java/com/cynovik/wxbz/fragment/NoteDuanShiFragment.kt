/*
 * Shows four editable note fields of a CSBasicModel and keeps them in sync with keyboard,
 * visibility and event-bus changes. lazyLoad wires the click and keyboard listeners, then reads
 * the model as JSON from preferences on an IO coroutine and fills the four TextViews on the main
 * thread. Later, onEvent writes picked values into both model.baZiOpinion and the matching
 * TextView, and onUserVisibleChanged re-renders them on show or hides the keyboard on hide. Every
 * reader of model depends on isModelLoaded, because the asynchronous load may not have finished
 * yet.
 */
package com.cynovik.wxbz.fragment

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.doris.media.picker.widget.LoadingView
import com.google.gson.Gson
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.event.EventBusBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.main.module.util.PrefsStore
import appcore.feature.module.common.AdBaseActivity
import com.qmuiteam.qmui.util.QMUIKeyboardHelper as AutoDisposeScope

class NoteDuanShiFragment : AdBaseActivity() {
    override fun getLayoutId() = R.layout.activity_note_duanshi_layout

    override fun onUserVisibleChanged(isVisible: Boolean) {
        if (!isVisible) {
            hideKeyboard()
        } else {
            // No inflated view or loaded model yet, so there is nothing to refresh.
            if (view?.findViewById<TextView>(R.id.tv_sw) == null || !isModelLoaded()) {
                return
            }
            view?.findViewById<TextView>(R.id.tv_sw)?.text = model.baZiOpinion.noteWangSuai
            view?.findViewById<TextView>(R.id.tv_gj)?.text = model.baZiOpinion.noteGeJu
            view?.findViewById<TextView>(R.id.tv_xi)?.text = model.baZiOpinion.noteXi
            view?.findViewById<TextView>(R.id.tv_ji)?.text = model.baZiOpinion.noteJi
        }
    }

    private fun bindClickListeners() {
        // The keyboard listener only drops focus from et_extra when the keyboard closes, and it
        // returns false on every path.
        AutoDisposeScope.setVisibilityEventListener( // 注册监听
            mActivity, object : AutoDisposeScope.KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(
                isOpen: Boolean,
                keyboardHeight: Int
            ): Boolean {
                val et_extra = view?.findViewById<EditText>(R.id.et_extra)
                    ?: return false
                if (!isOpen) { // 键盘关闭后，移除焦点
                    if (et_extra.hasFocus()) {
                        et_extra.clearFocus()
                    }
                }
                return false
            }
        })
        // Each clickable view gets its own listener, built from that view, a 400 ms value and this
        // screen, so the listeners can reach model and the views.
        view?.findViewById<TextView>(R.id.tv_sw)?.let { it.setOnClickListener(SwPickerClickListener(it, 400L, this)) }
        view?.findViewById<TextView>(R.id.tv_gj)?.let { it.setOnClickListener(GjPickerClickListener(it, 400L, this)) }
        view?.findViewById<TextView>(R.id.tv_xi)?.let { it.setOnClickListener(XiPickerClickListener(it, 400L, this)) }
        view?.findViewById<TextView>(R.id.tv_ji)?.let { it.setOnClickListener(JiPickerClickListener(it, 400L, this)) }
        view?.findViewById<QMUIAlphaTextView>(R.id.btn_save)?.let { it.setOnClickListener(SaveClickListener(it, 400L, this)) }
    }

    //懒加载方法
    override fun lazyLoad() {
        // Listeners are bound before the load starts, so a tap can arrive while model is still
        // unset.
        bindClickListeners()
        lifecycleScope.launch(Dispatchers.IO) {
            val util = PrefsStore(mContext, "sp_name_cs_detail_data")
            val json = util.getString3("key_composing_stick_model", "")
            // Gson returns null for an empty string, which is what getString3 yields when nothing
            // has been stored yet, so csBasicModel can be null here.
            val csBasicModel = Gson().fromJson(json, CSBasicModel::class.java)
            withContext(Dispatchers.Main) {
                // On null the block returns early, so model stays uninitialized and isModelLoaded
                // keeps later updates off.
                model = csBasicModel ?: return@withContext
                view?.findViewById<TextView>(R.id.tv_sw)?.text = model.baZiOpinion.noteWangSuai
                view?.findViewById<TextView>(R.id.tv_gj)?.text = model.baZiOpinion.noteGeJu
                view?.findViewById<TextView>(R.id.tv_xi)?.text = model.baZiOpinion.noteXi
                view?.findViewById<TextView>(R.id.tv_ji)?.text = model.baZiOpinion.noteJi
            }
        }
    }

    fun hideKeyboard() {
        val et_extra = view?.findViewById<EditText>(R.id.et_extra)
            ?: return
        // Focus is cleared before the conditional AutoDisposeScope.hideKeyboard call.
        if (et_extra.hasFocus()) {
            et_extra.clearFocus()
        }
        // The keyboard is hidden only when it is actually showing, so hiding the screen with a
        // closed keyboard just drops the focus.
        if (AutoDisposeScope.isKeyboardVisible(mActivity)) {
            AutoDisposeScope.hideKeyboard(et_extra)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEvent(event: EventBusBean) {
        // Only tag 100012 is handled, and it is ignored until the model has loaded.
        if (event.tag == 100012 && isModelLoaded()) {
            if (event.object1 != null && event.object1 is HashMap<*, *>) {
                // The cast is unchecked: keys are expected to be Int and values String, and other
                // types would fail only when they are read.
                val datas = event.object1 as HashMap<Int, String>
                if (datas.keys.isEmpty()) return
                // Keys 0 to 3 map to noteWangSuai, noteGeJu, noteXi and noteJi, and any other key
                // is skipped; for example {1: "a", 7: "b"} updates only noteGeJu and tv_gj.
                for (k in datas.keys) {
                    when (k) {
                        0 -> {
                            // A null value is stored as an empty string, so the note is cleared
                            // rather than left unchanged.
                            model.baZiOpinion.noteWangSuai = datas[k] ?: ""
                            view?.findViewById<TextView>(R.id.tv_sw)?.text = model.baZiOpinion.noteWangSuai
                        }
                        1 -> {
                            model.baZiOpinion.noteGeJu = datas[k] ?: ""
                            view?.findViewById<TextView>(R.id.tv_gj)?.text = model.baZiOpinion.noteGeJu
                        }
                        2 -> {
                            model.baZiOpinion.noteXi = datas[k] ?: ""
                            view?.findViewById<TextView>(R.id.tv_xi)?.text = model.baZiOpinion.noteXi
                        }
                        3 -> {
                            model.baZiOpinion.noteJi = datas[k] ?: ""
                            view?.findViewById<TextView>(R.id.tv_ji)?.text = model.baZiOpinion.noteJi
                        }
                    }
                }
            }
        }
    }

    fun showLoadingTip(tip: String?) {
        // Does nothing when no view has been inflated.
        view?.findViewById<LoadingView>(R.id.loadingView)?.showTip(tip)
    }


    /**
     * Assigned only on the main thread once lazyLoad's background read finishes, so readers that
     * can run earlier, such as onEvent, onUserVisibleChanged and the save button, check first.
     */
    lateinit var model: CSBasicModel

    /**
     * Checks whether lazyLoad has assigned model yet.
     */
    fun isModelLoaded() = ::model.isInitialized

    companion object OpinionLists {
        /**
         * Ten strength labels, kept in a fixed order.
         */
        val strengthLabels: List<String> =
            listOf(
                "身旺",
                "偏旺",
                "平和",
                "偏弱",
                "身弱",
                "从强",
                "从弱",
                "假从强",
                "假从弱",
                "未知"
            )
        /**
         * Twenty pattern labels; the list order is the only indexing they have.
         */
        val patternLabels: List<String> = listOf(
            "建禄格",
            "劫财格",
            "食神格",
            "伤官格",
            "正财格",
            "偏财格",
            "正印格",
            "偏印格",
            "正官格",
            "七杀格",
            "曲直格",
            "炎上格",
            "稼樯格",
            "从革格",
            "润下格",
            "从儿格",
            "从财格",
            "从杀格",
            "从强格",
            "从弱格"
        )

        /**
         * Five element labels.
         */
        val elementLabels: List<String> =
            listOf(
                "金",
                "木",
                "水",
                "火",
                "土"
            )
    }

}
