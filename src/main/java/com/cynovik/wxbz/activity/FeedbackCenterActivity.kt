/*
 * Runs a feedback form screen where the user picks one of four feedback types, writes a
 * description and attaches one to three images from a media picker. imageList holds the picked
 * images, plus a trailing placeholder entry (isAdd true) whenever fewer than three are present,
 * and refreshImageList pushes it to the adapter. On commit the inputs are checked, then each
 * picked image goes to OssUploader. The callbacks gather results into imageUrls and, once
 * uploadedCount reaches imageCount, submitFeedback sends the form through RxHttp. Deleting or
 * adding an image clears imageUrls, so the next commit uploads again.
 */
package com.cynovik.wxbz.activity

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.Checkable
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.cynovik.wxbz.R
import com.cynovik.wxbz.base.BaseActivity
import com.cynovik.wxbz.entity.CommonNetResp
import com.cynovik.wxbz.entity.FeedbackImgModel
import com.cynovik.wxbz.entity.FeedbackTypeModel
import com.cynovik.wxbz.entity.GridSpaceItemDecoration
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity

import com.app.core.adapter.FeedbackImageAdapter
import com.app.core.adapter.FeedbackTypeAdapter
import com.qmuiteam.qmui.util.QMUIKeyboardHelper as KeyboardUtil
import core.framework.base.user.UserSession as UserManager
import app.common.base.ResourceLookup.click.lastClickTime
import app.common.base.ResourceLookup.oss.OssUploader
import app.common.base.ResourceLookup.oss.UploadCallback

import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp

import kotlinx.android.synthetic.main.activity_feedback_center.*
import org.jetbrains.anko.startActivity

class FeedbackCenterActivity : BaseActivity() {
    private lateinit var imageAdapter: FeedbackImageAdapter
    /**
     * Holds picked images in display order, followed by at most one placeholder entry. The adapter
     * is always refreshed from this list after it changes.
     */
    private var imageList = ArrayList<FeedbackImgModel>()
    
    //选择图片
    private lateinit var mediaPickerLauncher: ActivityResultLauncher<MediaPickerParameter>

    /**
     * imageCount is the number of non-placeholder entries counted at commit time. uploadedCount
     * counts upload callbacks, whether they succeed or fail. Both are reset to 0 on each commit
     * that passes validation.
     */
    private var imageCount: Int = 0
    private var uploadedCount: Int = 0
    /**
     * Holds the results of the upload callbacks, each followed by ";", for example "u1;u2;". It
     * stays filled after a submit until an image is deleted or the picker is opened.
     */
    private var imageUrls = ""

    companion object {
        /**
         * Logged-in users get this screen. Anyone else is sent to LoginIndexActivity instead.
         */
        fun start(context: Context) {
            if (UserManager.getInstance().isLogin) {
                context.startActivity<FeedbackCenterActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    /**
     * 类型：0-数据错误，1-显示错误，2-提个要求，3-其他问题
     */
    private var feedbackType: Int = -1

    override fun getLayoutResId(): Int {
        return R.layout.activity_feedback_center
    }

    override fun init() {
        topBar.setTitle("反馈中心")
        //返回按钮
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The same 400 ms guard is used on every button here. A tap within 400 ms of the last
            // accepted tap on the same view is ignored, unless the view is Checkable.
            if (currentTimeMillis - backButton.lastClickTime > 400L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        var rightBtn = topBar.addRightTextButton("反馈记录", R.id.rightBtn)
        rightBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_yell))
        rightBtn.textSize = 14f
        rightBtn.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - rightBtn.lastClickTime > 400L || rightBtn is Checkable) {
                rightBtn.lastClickTime = currentTimeMillis
                FeedbackHistoryActivity.launch(mContext)
            }
        }

        mediaPickerLauncher =
            registerForActivityResult(MediaPickerContract()) { result ->
                if (result.isPicker) {
                    // The placeholder is removed before the new picks are appended, so it cannot
                    // sit between images. refreshImageList adds it back at the end if room is
                    // left. For example, [a, add] with two picks becomes [a, b, c], and no
                    // placeholder is added.
                    if (imageList.size > 0 && imageList[imageList.size - 1].isAdd()) {
                        imageList.remove(imageList[imageList.size - 1])
                    }
                    for (result in result.data) {
                        imageList.add(FeedbackImgModel(result, false))
                    }
                    refreshImageList()
                }
            }

        // When loginType is "1", the nickname field is prefilled with username; otherwise it uses
        // nickName.
        val user = UserManager.getInstance().user

        //昵称
        if ("1" == user.loginType) {
            etNickName.setText(user.username)
        } else {
            etNickName.setText(user.nickName)
        }

        //图片列表
        setupImageList()

        //反馈类型
        setupFeedbackTypes()

        //提交按钮
        initCommitButton()

    }

    private fun initCommitButton() {
        val commitView = tvCommit
        commitView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - commitView.lastClickTime > 400L || commitView is Checkable) {
                commitView.lastClickTime = currentTimeMillis
                KeyboardUtil.hideKeyboard(mActivity.window.decorView)
                // Checks run in this order: type chosen (feedbackType not -1), non-empty
                // description, then at least one attached image. Only the first failed check is
                // shown.
                if (feedbackType < 0) {
                    showWarnDialog(topBar, "请选择反馈类型")
                } else if (TextUtils.isEmpty(etFeedBackContent.text.toString())) {
                    showWarnDialog(topBar, "请输入反馈具体描述")
                } else {
                    // 统计需要上传的图片数量
                    imageCount = 0
                    uploadedCount = 0
                    for (model in imageList) {
                        if (!model.isAdd()) {
                            imageCount++
                        }
                    }
                    if (imageCount <= 0) {
                        showWarnDialog(topBar, "请添加反馈图片")
                    } else {
                        showLoading("正在提交")
                        // Decides whether to reuse an earlier upload. "" splits into 1 part and
                        // "u1;" into 2, so both trigger a fresh upload. "u1;u2;" splits into 3, so
                        // submitFeedback reuses it directly.
                        val urlList = imageUrls.split(";")
                        if (imageList.size > 1 && urlList.size < 3) {
                            imageUrls = ""
                            for (model in imageList) {
                                if (!model.isAdd()) {
                                    // Each upload reports back through its own callback.
                                    // submitFeedback is reached from whichever callback brings
                                    // uploadedCount up to imageCount.
                                    uploadImage(model.mediaModel)
                                }
                            }
                        } else {
                            submitFeedback()
                        }
                    }
                }
            }
        }
    }

    private fun setupImageList() {
        imageAdapter = FeedbackImageAdapter()
        rvFeedBackImage.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        rvFeedBackImage.adapter = imageAdapter
        imageAdapter.addChildClickViewIds(R.id.ivAdd, R.id.ivDelete)

        imageAdapter.setOnItemChildClickListener { adapter, v, position ->
            when (v.id) {
                R.id.ivDelete -> {
                    imageUrls = ""
                    imageList.removeAt(position)
                    refreshImageList()
                }

                R.id.ivAdd -> {
                    if (imageAdapter.getItem(position).isAdd()) {
                        imageUrls = ""
                        // The picker's upper limit is the number of free slots, counting the
                        // placeholder as one entry. [add] allows 3, [a, add] allows 2 and [a, b,
                        // add] allows 1.
                        mediaPickerLauncher.launch(
                            MediaPickerParameter()
                                .sureTextColorRes(R.color.color_yell)
                                .image()
                                .min(1)
                                .max(3 - (imageList.size - 1))
                        ) // 只选择图片
                    }
                }
            }
        }

        // Starts with only the placeholder, which gives the user an add tile before any image is
        // picked.
        imageList = arrayListOf(createAddImageModel())
        imageAdapter.setList(imageList)
    }

    private fun setupFeedbackTypes() {
        val feedbackTypeAdapter = FeedbackTypeAdapter()
        rvFeedbackType.layoutManager = GridLayoutManager(this, 2)
        rvFeedbackType.addItemDecoration(GridSpaceItemDecoration(2, 12, 30))
        rvFeedbackType.adapter = feedbackTypeAdapter

        val typeList = arrayListOf(
            FeedbackTypeModel(0, "数据错误"),
            FeedbackTypeModel(1, "显示错误"),
            FeedbackTypeModel(2, "提个要求"),
            FeedbackTypeModel(3, "其他问题")
        )
        feedbackTypeAdapter.setList(typeList)

        // feedbackType changes only when updateCheckPosition returns true. It takes the clicked
        // model's type value (0 to 3).
        feedbackTypeAdapter.setOnItemClickListener { adapter, view, position ->
            if (feedbackTypeAdapter.updateCheckPosition(position)) {
                feedbackType = feedbackTypeAdapter.getItem(position).type
            }
        }
    }

    /**
     * Appends a placeholder when the list is non-empty, holds fewer than 3 entries and does not
     * already end with one. [a, b] becomes [a, b, add], [a, b, c] stays as it is, and [add] is
     * left unchanged.
     */
    private fun refreshImageList() {
        if (imageList.size > 0
            && imageList.size < 3
            && imageList[imageList.size - 1].isAdd() == false
        ) {
            imageList.add(createAddImageModel())
        }
        imageAdapter.setList(imageList)
    }

    /**
     * The placeholder wraps an empty MediaModel. Code tells it apart only by the isAdd flag.
     */
    private fun createAddImageModel(): FeedbackImgModel {
        val result = MediaModel()
        return FeedbackImgModel(result, true)
    }

    //提交到oss 上传图片
    private fun uploadImage(model: MediaModel) {
        // 调用OSS上传
        val objectKey = UserManager.getInstance().getUserId() + "/" + model.name
        // The object key is the user id, "/", then the media file name. Two picks with the same
        // name map to the same key.
        OssUploader.getInstance()
            .uploadFile(objectKey, model.path, object : UploadCallback {
                override fun onSuccess(url: String) {
                    // Results are appended in the order the callbacks arrive, which may differ
                    // from the order in imageList.
                    uploadedCount++
                    imageUrls += url + ";"
                    if (uploadedCount == imageCount) {
                        // 所有图片处理完毕后提交
                        submitFeedback()
                    }
                }

                // A failure still advances uploadedCount. Without that, the count would never
                // reach imageCount and submitFeedback would not run.
                override fun onError(message: String?) {
                    uploadedCount++
                    // 上传失败时使用本地路径
                    imageUrls += model.path + ";"
                    if (uploadedCount == imageCount) {
                        submitFeedback()
                    }
                }
            })
    }


    /**
     *
     * 反馈提交
     * api/baZi/saveUserContact
     * appid
     * userId
     * username         用户昵称
     * channel          渠道
     * contactType      类型：0-数据错误，1-显示错误，2-提个要求，3-其他问题
     * contactData      问题内容
     * imgSrc           图片地址 ;号分割
     */
    private fun submitFeedback() {
        Log.d("testXX", "-------------mOssFileUrl: "+imageUrls)
        // The request is built from the path and then given each form field under the key shown.
        // contactType carries the raw feedbackType, and imgSrc carries imageUrls with its trailing
        // ";".
        var requestBody = RxHttp.`fwXqhğfwXqhŽğ`("api/baZi/saveUserContact")
        requestBody.`JhNDFĦJhNDFξĦ`("appid", "YOUR_APP_ID")
        requestBody.`JhNDFĦJhNDFξĦ`("userId", UserManager.getInstance().getUserId())
        requestBody.`JhNDFĦJhNDFξĦ`("username", etNickName.text.toString())
        requestBody.`JhNDFĦJhNDFξĦ`("channel", getString(R.string.channel))
        requestBody.`JhNDFĦJhNDFξĦ`("contactType", feedbackType)
        requestBody.`JhNDFĦJhNDFξĦ`("contactData", etFeedBackContent.text.toString())
        requestBody.`JhNDFĦJhNDFξĦ`("imgSrc", imageUrls)
        // The response is parsed as CommonNetResp and passed through RxLife with this activity
        // before subscribing. The loading dialog from the commit is dismissed on both the success
        // and the error path.
        requestBody
            .`jQGEMXąjQGEMXதą`(CommonNetResp::class.java)
            .to(RxLife.`QxOSh2ćQxOSh2ࠔć`(this))
            .subscribe({ resp ->
                dismissLoading()
                // Only code 200 closes the screen. Any other code shows a toast with "(01)" and
                // resp.msg, while a thrown error shows "(02)" and the exception message. In both
                // of those cases the form keeps its input.
                if (resp.code == 200) {
                    Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    Toast.makeText(this, "提交失败(01):" + resp.msg, Toast.LENGTH_SHORT).show()
                }
            }, { t ->
                dismissLoading()
                Toast.makeText(this, "提交失败(02):" + t.message, Toast.LENGTH_SHORT).show()
            })
    }
}
