/*
 * Shows and edits five text details of a saved case, and sends the edits to the server as a form
 * post. lazyLoad reads a JSON case model from shared preferences on the IO dispatcher, parses it
 * with Gson, and fills the fields on the main thread. initListener sets up three things: focus
 * clearing when the keyboard hides, a marriage picker popup, and the save button. All view access
 * goes through findCachedView, whose map is emptied in onDestroyView. Save depends on mModel,
 * which only lazyLoad assigns, so pressing save before loading finishes does nothing.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.doris.media.picker.widget.LoadingView
import com.google.gson.Gson
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.DuanShiSelectDialog
import com.cynovik.wxbz.entity.CSBasicModel
import com.cynovik.wxbz.entity.CSBasicResp
import rxhttp.wrapper.param.RxHttp as ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.app.common.base.BaseFragment as CoreFragment
import core.framework.base.user.UserSession
import app.main.module.util.PrefsStore
import app.common.base.ResourceLookup.click.lastClickTime
import common.rx.lifecycle.AutoDispose as LifecycleConverters
import com.lxj.xpopup.XPopup as PopupFactory
import com.qmuiteam.qmui.util.QMUIKeyboardHelper as KeyboardUtils

class NoteInfoRecordFragment : CoreFragment() {

    /**
     * Assigned only when parsing gives a non-null model, so every reader must check isInitialized
     * first, as the save handler does.
     */
    private lateinit var mModel: CSBasicModel
    /**
     * Passed to the picker as its choices; the chosen string goes into tv_marry and is sent as the
     * marriage field.
     */
    private val marriageOptions = listOf("未婚", "已婚")
    override fun getLayoutId(): Int {
        return R.layout.fragment_info_record
    }

    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        // Hiding the fragment drops input focus and, through clearInputFocus, closes the keyboard.
        if (!isVisibleToUser) {
            clearInputFocus()
        }
    }

    override fun lazyLoad() {
        initListener()
        // Preferences read and JSON parsing run off the main thread; the withContext switch back
        // to Main is needed because the views may only be touched there.
        lifecycleScope.launch(Dispatchers.IO) {
            val json = PrefsStore(
                mContext, "sp_name_cs_detail_data"
            ).getString("key_composing_stick_model", "")
            val model = Gson().fromJson(json, CSBasicModel::class.java)
            withContext(Dispatchers.Main) {
                // A missing or unparseable stored model leaves mModel unset and shows the tip in
                // the loading view.
                if (model == null) {
                    showTipMessage("暂无数据")
                    return@withContext
                }
                mModel = model
                // An unsaved case still gets its fields filled; only a tip is added.
                if (!mModel.isSaveCase) {
                    showTipMessage("未保存的案例不支持此功能")
                }
                // Each ?.let skips quietly if the view is already gone when the coroutine resumes.
                findCachedView(R.id.et_job)?.let {
                    (it as EditText).setText(mModel.baZiUserCase.career)
                }

                findCachedView(R.id.et_edu)?.let {
                    (it as EditText).setText(mModel.baZiUserCase.qualification)
                }

                findCachedView(R.id.et_rich)?.let {
                    (it as EditText).setText(mModel.baZiUserCase.wealth)
                }

                // tv_marry is a plain TextView; its value changes only through the picker popup.
                findCachedView(R.id.tv_marry)?.let {
                    (it as TextView).setText(mModel.baZiUserCase.marriage)
                }
                findCachedView(R.id.et_extra)?.let {
                    (it as EditText).setText(mModel.baZiUserCase.otherInformation)
                }

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so the next onCreateView builds a new cache instead of returning views
        // from the destroyed layout.
        clearViewCache()
    }

    private fun initListener() {
        // The callback returns false in both branches. When the keyboard hides (b is false), it
        // clears focus from whichever of the four inputs holds it.
        KeyboardUtils.setVisibilityEventListener(mActivity) { b, _ ->
            if (findCachedView(R.id.et_job) == null) {
                return@setVisibilityEventListener false
            }
            if (!b) {
                if ((findCachedView(R.id.et_job) as EditText).hasFocus()) {
                    (findCachedView(R.id.et_job) as EditText).clearFocus()
                }
                if ((findCachedView(R.id.et_edu) as EditText).hasFocus()) {
                    (findCachedView(R.id.et_edu) as EditText).clearFocus()
                }
                if ((findCachedView(R.id.et_rich) as EditText).hasFocus()) {
                    (findCachedView(R.id.et_rich) as EditText).clearFocus()
                }
                if ((findCachedView(R.id.et_extra) as EditText).hasFocus()) {
                    (findCachedView(R.id.et_extra) as EditText).clearFocus()
                }
            }
            return@setVisibilityEventListener false
        }


        findCachedView(R.id.tv_marry)?.setOnClickListener { clickedView ->
            val time = System.currentTimeMillis()
            // ignore repeated clicks within 400 ms
            if (time - clickedView.lastClickTime > 400 || clickedView is Checkable) {
                clickedView.lastClickTime = time
                clearInputFocus()
                val builder = PopupFactory.Builder(mActivity)
                // The popup is anchored to tv_marry, matches its width, has no offset, and is
                // capped at the dp_280 height.
                builder.popupWidth((findCachedView(R.id.tv_marry) as TextView).width)
                builder.offsetX(0)
                builder.atView(findCachedView(R.id.tv_marry) as TextView?)
                builder.offsetY(0)
                builder.hasShadowBg(false)
                builder.maxHeight(
                    resources
                        .getDimensionPixelSize(R.dimen.dp_280)
                )
                builder.isDarkTheme(true)
                // The dialog receives the current text as the preselected value, and its callback
                // writes the chosen option back into tv_marry.
                val popupView = DuanShiSelectDialog(
                    mActivity,
                    marriageOptions,
                    (findCachedView(R.id.tv_marry) as TextView).text.toString()
                ) {
                    (findCachedView(R.id.tv_marry) as TextView).text = it
                }
                // asCustom applies the builder settings to popupView, so it must run before show.
                builder.asCustom(popupView)
                popupView.show()
            }
        }

        findCachedView(R.id.btn_save)?.setOnClickListener { clickedView ->
            val time = System.currentTimeMillis()
            // ignore repeated clicks within 400 ms
            if (time - clickedView.lastClickTime > 400 || clickedView is Checkable) {
                clickedView.lastClickTime = time
                clearInputFocus()
                if (!::mModel.isInitialized) {
                    return@setOnClickListener
                }
                // Skips the request when all five on-screen values equal the model. For example,
                // if only tv_marry changed, one comparison is false and the request is sent.
                // mModel is not updated after a successful save, so later comparisons still use
                // the originally loaded values.
                if ((findCachedView(R.id.et_job) as EditText).text.toString() ==
                    mModel.baZiUserCase.career
                    && (findCachedView(R.id.et_edu) as EditText).text.toString() ==
                    mModel.baZiUserCase.qualification
                    && (findCachedView(R.id.et_rich) as EditText).text.toString() ==
                    mModel.baZiUserCase.wealth
                    && (findCachedView(R.id.tv_marry) as TextView).text.toString() ==
                    mModel.baZiUserCase.marriage
                    && (findCachedView(R.id.et_extra) as EditText).text.toString() ==
                    mModel.baZiUserCase.otherInformation
                ) { //数据未修改优化请求
                    showSuccessDialog(findCachedView(R.id.btn_save) as QMUIAlphaTextView?, "暂无修改，无需保存")
                    return@setOnClickListener
                }

                // The loading dialog is closed in both the success and error callbacks below.
                showCancelableDialog("保存中...")
                val request = ApiClient.postForm("api/baZi/saveCaseInformation")
                request.add("appid", "YOUR_APP_ID")
                request.add("userId", UserSession.getInstance().userId)
                // The case id comes from the loaded model; every other field is read from the
                // current views.
                request.add("caseId", mModel.baZiUserCase.id)
                request.add("career", (findCachedView(R.id.et_job) as EditText).text.toString())
                request.add(
                    "qualification",
                    (findCachedView(R.id.et_edu) as EditText).text.toString()
                )
                request.add("wealth", (findCachedView(R.id.et_rich) as EditText).text.toString())
                request.add("marriage", (findCachedView(R.id.tv_marry) as TextView).text.toString())
                request.add(
                    "otherInformation",
                    (findCachedView(R.id.et_extra) as EditText).text.toString()
                )
                // autoDisposeOnDestroy ends the subscription when the fragment is destroyed, so
                // neither callback runs against a dead fragment.
                request.asClass(CSBasicResp::class.java)
                    .to(LifecycleConverters.autoDisposeOnDestroy(this))
                    .subscribe({

                        dismissLoadingDialog()

                        // Any code other than 200 counts as failure. The server message follows a
                        // colon when it is non-empty; otherwise an exclamation mark ends the text.
                        if (it.code == 200) {
                            showSuccessDialog(findCachedView(R.id.btn_save) as QMUIAlphaTextView?, "保存成功")
                        } else {
                            showTip(
                                findCachedView(R.id.btn_save) as QMUIAlphaTextView?,
                                "保存失败" + if (it.msg.isNullOrEmpty()) "！" else "：" + it.msg
                            )
                        }
                    }, {
                        // Network or parse errors show a generic failure without detail.
                        dismissLoadingDialog()
                        showTip(findCachedView(R.id.btn_save) as QMUIAlphaTextView?, "保存失败")
                    })
            }
        }
    }

    /**
     * Does nothing when the loading view is not in the current layout.
     */
    fun showTipMessage(msg: String) {
        findCachedView(R.id.loadingView)?.let {(it as LoadingView).showTip(msg)}
    }

    private fun clearInputFocus() {
        // A missing et_job is taken as a sign that the whole layout is unavailable.
        if (findCachedView(R.id.et_job) == null) {
            return
        }
        if ((findCachedView(R.id.et_job) as EditText).hasFocus()) {
            (findCachedView(R.id.et_job) as EditText).clearFocus()
        }
        if ((findCachedView(R.id.et_edu) as EditText).hasFocus()) {
            (findCachedView(R.id.et_edu) as EditText).clearFocus()
        }
        if ((findCachedView(R.id.et_rich) as EditText).hasFocus()) {
            (findCachedView(R.id.et_rich) as EditText).clearFocus()
        }
        if ((findCachedView(R.id.et_extra) as EditText).hasFocus()) {
            (findCachedView(R.id.et_extra) as EditText).clearFocus()
        }

        // et_edu is only the view handed to hideKeyboard; the keyboard closes whichever input
        // owned it.
        if (KeyboardUtils.isKeyboardVisible(mActivity)) {
            KeyboardUtils.hideKeyboard((findCachedView(R.id.et_edu) as EditText))
        }
    }

    /**
     * Maps layout ids to views found in the current view tree; it is emptied when that tree is
     * destroyed.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    // looks a view up once and keeps it until the view is destroyed
    fun findCachedView(viewId: Int): View? {
        var cached = viewCache[viewId]
        if (cached == null) {
            // When the fragment has no view, nothing is cached, so a later call looks the id up
            // again.
            cached = view?.findViewById(viewId)
            if (cached != null) {
                viewCache[viewId] = cached
            }
        }
        return cached
    }
}
