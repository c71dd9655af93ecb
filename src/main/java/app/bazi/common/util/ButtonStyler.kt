/*
 * Shared helper object for screens built on heavenly stems and earthly branches. It holds constant
 * tables (stems, branches, almanac categories, fortune tabs and HTML help text), maps a stem or
 * branch to its element and then to icon or color resources, and applies small TextView styles. It
 * also draws a list of bitmaps into a multi-page PDF and reports the result through success and
 * error callbacks rather than a return value. Its other helpers gate an action behind a tip dialog
 * controlled by a preference flag, or route the user by VIP status to customer service, login or
 * example dialogs.
 */
package app.bazi.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.text.TextUtils
import android.util.Log
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cynovik.wxbz.activity.CSReportDetailTabActivity
import com.cynovik.wxbz.activity.ComposingDownloadExampleActivity
import com.cynovik.wxbz.dialog.FuncTipsExampleDialog
import com.cynovik.wxbz.dialog.FuncTipsExampleVipDialog
import com.cynovik.wxbz.dialog.FuncTipsVipDialog
import com.cynovik.wxbz.dialog.SystemTipsGameDialog
import com.cynovik.wxbz.entity.CommonModel
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import com.cynovik.wxbz.util.FuncEnum

import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import core.framework.base.user.UserSession
import app.main.module.ui.home.HomeFragment
import app.main.module.util.PrefsStore as PreferenceStore
import common.module.user.kefu.KefuManager

/**
 * A single process-wide instance. The ArrayList tables are mutable behind val references, so a
 * caller that edits one changes it for every other user. The three almanac tables each have six
 * entries and are read in parallel by index. compareModes is keyed by Int, while periodNames and
 * pillarNames use the string keys "1" to "5" and "1" to "4".
 */
object ButtonStyler {

    /**
     * 择日分类
     */
    val almanacCategories: ArrayList<String> = arrayListOf(
        "\u70ed\u95e8", "\u59fb\u7f18", "\u88c5\u4fee\u7f6e\u4e1a", "\u51fa\u884c", "\u5f00\u5149\u7948\u798f",
        "\u796d\u7940\u5b89\u846c"
    )

    /**
     * 择日分类对应的图标资源ID（与 almanacCategories 顺序一致）
     */
    val almanacCategoryIcons: ArrayList<Int> = arrayListOf(
        2131624228, 2131624230, 2131624229, 2131624231, 2131624226, 2131624227
    )

    /**
     * 每个择日分类下的具体事项（与 almanacCategories 顺序一致）
     */
    val almanacCategoryItems: ArrayList<ArrayList<String>> = arrayListOf(
        arrayListOf("\u5ac1\u5a36", "\u7f6e\u4ea7", "\u5165\u5b85", "\u8d77\u57fa", "\u4e0a\u6881", "\u7eb3\u8d22"),
        arrayListOf("\u5ac1\u5a36", "\u7eb3\u5a7f", "\u8ba2\u76df", "\u7eb3\u91c7", "\u5b89\u5e8a", "\u6c42\u55e3"),
        arrayListOf(
            "\u7f6e\u4ea7", "\u5165\u5b85", "\u8d77\u57fa", "\u4e0a\u6881", "\u9020\u8239", "\u626b\u820d", "\u5b89\u95e8",
            "\u76d6\u5c4b", "\u4fee\u9020", "\u4f5c\u6881", "\u7834\u5c4b", "\u4f5c\u7076", "\u6398\u4e95"
        ),
        arrayListOf("\u4f1a\u4eb2", "\u51fa\u884c", "\u8d74\u4efb", "\u5165\u5b66"),
        arrayListOf("\u5f00\u5149", "\u7948\u798f", "\u9020\u5e99", "\u9020\u6865", "\u916c\u795e", "\u51fa\u706b"),
        arrayListOf(
            "\u796d\u7940", "\u5b89\u846c", "\u7acb\u7891", "\u5165\u6b93", "\u585e\u7a74", "\u4fee\u575f", "\u79fb\u67e9",
            "\u9664\u670d", "\u5f00\u751f\u575f", "\u6210\u670d", "\u7834\u571f", "\u52a8\u571f", "\u5408\u5bff\u6728"
        )
    )

    /**
     * 十二时辰
     */
    val shiChenList: ArrayList<String> = arrayListOf(
        "\u5b50\u65f6", "\u4e11\u65f6", "\u5bc5\u65f6", "\u536f\u65f6", "\u8fb0\u65f6", "\u5df3\u65f6", "\u5348\u65f6",
        "\u672a\u65f6", "\u7533\u65f6", "\u9149\u65f6", "\u620c\u65f6", "\u4ea5\u65f6"
    )

    /**
     * 古籍列表
     */
    val classicBooks: ArrayList<String> = arrayListOf(
        "\u7a77\u901a\u5b9d\u9274", "\u4e09\u547d\u901a\u4f1a", "\u516b\u5b57\u63d0\u8981", "\u5b50\u5e73\u771f\u8be0",
        "\u674e\u865a\u4e2d\u547d\u4e66", "\u6ef4\u5929\u9ad3"
    )

    /**
     * 默认选中的古籍
     */
    val defaultClassicBooks: ArrayList<String> = arrayListOf("\u7a77\u901a\u5b9d\u9274")

    /**
     * 骨重计算规则说明（HTML）
     */
    val boneWeightRuleHtml: String =
        "<div><h3>\u8ba1\u7b97\u89c4\u5219\uff1a</h3><label>\u95f0\u6708\u5206\u5272\u89c4\u5219\uff1a</label> <div>\u4e0a\u4e0b\u534a\u6708\u5212\u5206<br>\u95f0\u6708\u4e0a\u534a\u6708\uff08\u521d\u4e00\u81f3\u5341\u4e94\uff09\u4ecd\u6309\u5f53\u6708\u6807\u51c6\u8ba1\u7b97\u9aa8\u91cd\u3002<br>\u95f0\u6708\u4e0b\u534a\u6708\uff08\u5341\u516d\u81f3\u6708\u672b\uff09\u5219\u6309\u6b21\u6708\u6807\u51c6\u8ba1\u7b97\u9aa8\u91cd\u3002</div><label>\u793a\u4f8b\uff1a</label><div> \u95f0\u4e94\u6708\u5341\u56db\u65e5 \u2192 \u6309\u4e94\u6708\u9aa8\u91cd\uff08\u4e94\u94b1\uff09\u8ba1\u7b97\u3002 <br>\u95f0\u4e94\u6708\u5341\u516d\u65e5 \u2192 \u6309\u516d\u6708\u9aa8\u91cd\uff08\u4e00\u4e24\u516d\u94b1\uff09\u8ba1\u7b97\u3002</div></div>"

    /**
     * 生肖起始时间说明（HTML）
     */
    val zodiacRuleHtml: String =
        "<div><h3>\u4f20\u7edf\u519c\u5386\u751f\u8096\u7684\u8d77\u59cb\u65f6\u95f4\u4f9d\u636e\uff1a</h3><strong>1.\u7acb\u6625\u4e3a\u751f\u8096\u5206\u754c\u70b9\uff1a</strong><div>\uff081\uff09\u4e2d\u56fd\u4f20\u7edf\u7684\u751f\u8096\u8ba1\u7b97\u4ee5\u7acb\u6625\u8282\u6c14\u4e3a\u8d77\u70b9\uff08\u516c\u5386\u6bcf\u5e742\u67083\u65e5-5\u65e5\u4e4b\u95f4\uff09\uff0c\u800c\u975e\u519c\u5386\u6b63\u6708\u521d\u4e00\u3002<br>\uff082\uff09\u4f8b\u5982\uff1a2025\u5e74\u7acb\u6625\u65f6\u95f4\u8282\u70b9\u4e3a2\u67083\u65e5\u4ea5\u65f6\uff0c\u82e5\u51fa\u751f\u57282\u67083\u65e5\u4ea5\u65f6\u53ca\u4e4b\u524d\uff0c\u751f\u8096\u4ecd\u6309\u524d\u4e00\u5e74\u8ba1\u7b97\uff1b2\u67083\u65e5\u4ea5\u65f6\u4e4b\u540e\u5219\u4e3a\u65b0\u4e00\u5e74\u751f\u8096\u3002\u6bcf\u4e00\u5e74\u7684\u7acb\u6625\u65f6\u95f4\u8282\u70b9\u5747\u6709\u6240\u5dee\u5f02\uff0c\u5177\u4f53\u65f6\u95f4\u8282\u70b9\u89c6\u60c5\u51b5\u800c\u5b9a\u3002</div><strong>2.\u5e38\u89c1\u8bef\u89e3\u8bf4\u660e\uff1a</strong><div>\uff081\uff09\u90e8\u5206\u6c11\u4fd7\u573a\u666f\uff08\u5982\u672c\u547d\u5e74\u4e60\u4fd7\uff09\u53ef\u80fd\u4ee5\u6b63\u6708\u521d\u4e00\u4e3a\u8d77\u70b9\uff0c\u4f46\u547d\u7406\u63a8\u7b97\u3001\u516b\u5b57\u6392\u76d8\u7b49\u573a\u666f\u5747\u4e25\u683c\u9075\u5faa\u7acb\u6625\u6807\u51c6\u3002</div><strong>3.APP\u4f7f\u7528\u63d0\u793a\uff08\u4e3a\u786e\u4fdd\u751f\u8096\u8ba1\u7b97\u7ed3\u679c\u51c6\u786e\uff09\uff1a</strong><div>\uff081\uff09\u8bf7\u586b\u5199\u516c\u5386\u51fa\u751f\u65e5\u671f\uff0c\u7cfb\u7edf\u5c06\u81ea\u52a8\u5339\u914d\u7acb\u6625\u8282\u70b9\u4e0e\u519c\u5386\u5e74\u4efd\u3002<br>\uff082\uff09\u82e5\u51fa\u751f\u65e5\u671f\u63a5\u8fd1\u7acb\u6625\u65e5\uff08\u59822\u67083\u65e5-5\u65e5\uff09\uff0c\u5efa\u8bae\u6838\u5bf9\u5177\u4f53\u65f6\u8fb0\uff0c\u907f\u514d\u8de8\u5e74\u8bef\u5dee\u3002</div></div>"

    /**
     * 真太阳时说明（HTML）
     */
    val trueSolarTimeHtml: String =
        "<div><h3>\u8bf4\u660e</h3><strong>\u771f\u592a\u9633\u65f6\uff1a</strong><div>\u56e0\u5730\u7403\u65f6\u533a\u5dee\u5f02\uff0c\u5e73\u592a\u9633\u65f6\uff08\u5982\u5317\u4eac\u65f6\u95f4\uff09\u4e0e\u771f\u5b9e\u592a\u9633\u4f4d\u7f6e\u5b58\u5728\u504f\u5dee\u3002\u771f\u592a\u9633\u65f6\u901a\u8fc7\u5730\u7406\u7ecf\u5ea6\u4fee\u6b63\uff0c\u786e\u4fdd\u51fa\u751f\u65f6\u8fb0\u4e0e\u592a\u9633\u89c6\u8fd0\u52a8\u7cbe\u786e\u5bf9\u5e94\uff0c\u907f\u514d\u56e0\u65f6\u533a\u5bfc\u81f4\u56db\u67f1\u9519\u8bef\u3002</div><strong>\u793a\u4f8b\uff1a</strong><div>\u65b0\u7586\u4e0e\u5e7f\u5dde\u540c\u5c5e\u4e1c\u516b\u533a\uff0c\u4f46\u592a\u9633\u4f4d\u7f6e\u5dee\u5f02\u53ef\u8fbe2\u5c0f\u65f6\u4ee5\u4e0a\uff0c\u9700\u7528\u771f\u592a\u9633\u65f6\u91cd\u65b0\u5212\u5206\u65f6\u8fb0\u3002</div> </div>"

    /**
     * 旺衰评估说明（HTML）
     */
    val strengthTipHtml: String =
        "<div><h3>\u8bf4\u660e</h3><div>\u76ee\u524d\u8bba\u516b\u5b57\u6392\u76d8\u7684\u667a\u80fd\u7cfb\u7edf\u8bc4\u4f30\u51c6\u786e\u7387\u572880%\u4ee5\u4e0a\uff0c\u673a\u5668\u7b97\u6cd5\u5982\u6709\u8bef\u5dee\uff0c\u53ef\u5728\u57fa\u672c\u4fe1\u606f-\u8fdb\u884c\u81ea\u5b9a\u4e49\u65fa\u8870\u3002\u81ea\u5b9a\u4e49\u4fe1\u606f\u5c06\u540c\u6b65\u81f3\u65ad\u4e8b\u7b14\u8bb0\u4ee5\u53ca\u540e\u7eed\u751f\u6210\u7684\u89e3\u6790\u6587\u6863\u3002</div></div>"

    /**
     * 大运顺逆说明（HTML）
     */
    val luckDirectionTipHtml: String =
        "<div><h3>\u8bf4\u660e</h3><div>\u5728\u516b\u5b57\u6392\u76d8\u4e2d\uff0c\u7537\u6027\u6309\u987a\u884c\u6392\u5927\u8fd0\uff0c\u5973\u6027\u6309\u9006\u884c\u6392\u5927\u8fd0\uff0c\u8bf7\u52a1\u5fc5\u6ce8\u610f\u533a\u5206\uff0c\u907f\u514d\u51fa\u9519\u3002</div></div>"

    /**
     * 运势分类标签
     */
    val fortuneTabs: ArrayList<CommonModel> = arrayListOf(
        CommonModel(0, "\u603b\u76d8"),
        CommonModel(1, "\u8d22\u8fd0"),
        CommonModel(2, "\u7231\u60c5"),
        CommonModel(3, "\u4eb2\u60c5"),
        CommonModel(4, "\u7236\u6bcd"),
        CommonModel(5, "\u4e8b\u4e1a"),
        CommonModel(6, "\u5a5a\u59fb")
    )

    /**
     * 十天干
     */
    val heavenlyStems: List<String> = listOf(
        "\u7532", "\u4e59", "\u4e19", "\u4e01", "\u620a", "\u5df1", "\u5e9a", "\u8f9b", "\u58ec", "\u7678"
    )

    /**
     * 十二地支
     */
    val earthlyBranches: List<String> = listOf(
        "\u5b50", "\u4e11", "\u5bc5", "\u536f", "\u8fb0", "\u5df3", "\u5348", "\u672a", "\u7533", "\u9149", "\u620c",
        "\u4ea5"
    )

    /**
     * 比对方式
     */
    val compareModes: Map<Int, String> = mapOf(
        1 to "\u5e72\u5bf9\u5e72",
        2 to "\u5e72\u5bf9\u652f",
        3 to "\u5e72\u5bf9\u5e72\u652f",
        4 to "\u652f\u5bf9\u5e72",
        5 to "\u652f\u5bf9\u652f",
        6 to "\u652f\u5bf9\u5e72\u652f",
        7 to "\u5e72\u652f\u5bf9\u5e72",
        8 to "\u5e72\u652f\u5bf9\u652f",
        9 to "\u5e72\u652f\u5bf9\u5e72\u652f",
        10 to "\u7eb3\u97f3\u5bf9\u5e72",
        11 to "\u7eb3\u97f3\u5bf9\u652f",
        12 to "\u7eb3\u97f3\u5bf9\u5e72\u652f",
        13 to "\u5e72\u652f\u4e00\u67f1"
    )

    /**
     * 年、月、日、时、流运
     */
    val periodNames: Map<String, String> = mapOf(
        "1" to "\u5e74",
        "2" to "\u6708",
        "3" to "\u65e5",
        "4" to "\u65f6",
        "5" to "\u6d41\u8fd0"
    )

    /**
     * 四柱名称
     */
    val pillarNames: Map<String, String> = mapOf(
        "1" to "\u5e74\u67f1",
        "2" to "\u6708\u67f1",
        "3" to "\u65e5\u67f1",
        "4" to "\u65f6\u67f1"
    )

    /**
     * 通用方法：设置TextView的右侧图标
     * @param context 上下文
     * @param textView 目标TextView
     * @param arrowRes 右侧图标资源ID
     */
    fun setEndIcon(
        context: Context, textView: TextView, arrowRes: Int
    ) {
        // getDrawable can return null, and in that case the end slot is simply cleared.
        val arrowDrawable = ContextCompat.getDrawable(context, arrowRes)
        // The WithIntrinsicBounds variant sizes the drawable from its own intrinsic width and
        // height, so no setBounds call is needed. All four slots are replaced, so any start, top
        // or bottom icon set earlier is removed.
        textView.setCompoundDrawablesWithIntrinsicBounds(
            null, null, arrowDrawable, null
        )
    }

    /**
     * 通用方法：设置TextView的左侧图标
     * @param context 上下文
     * @param textView 目标TextView
     * @param iconRes 左侧图标资源ID
     * @param textColor 文字颜色
     */
    fun styleStartIcon(
        context: Context,
        textView: TextView,
        iconRes: Int,
        textColor: Int = -1
    ) {
        // As in setEndIcon, the icon goes through ContextCompat so that a null drawable just
        // leaves the start slot empty.
        val icon = ContextCompat.getDrawable(context, iconRes)
        // Only the start slot gets a drawable; end, top and bottom are cleared at the same time.
        textView.setCompoundDrawablesWithIntrinsicBounds(
            icon,
            null,
            null,
            null
        )
        // The gap between icon and text is given in dp and converted to pixels for the current
        // screen density.
        textView.compoundDrawablePadding =
            app.core.common.display.DimenUtils.dp2px(context, 3f)
        // The float setter takes scaled pixels (sp), so this matches the 14sp that resetTextStyle
        // applies, and toggling between the two styles does not change the text size.
        textView.textSize = 14f
        // The default textColor of -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        textView.setTextColor(textColor)
    }

    /**
     * 通用方法：重置TextView的Drawable样式（清除所有图标）
     * @param textView 目标TextView
     * @param defaultColor 文字颜色
     */
    fun resetTextStyle(textView: TextView, defaultColor: Int) {
        // Passing null for all four slots removes any icon set by setEndIcon or styleStartIcon.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        // Uses the same 14sp as styleStartIcon, so only the icon and the color differ between the
        // two states.
        textView.setTextSize(14f)
        // The color is an already resolved ARGB int, not a resource ID.
        textView.setTextColor(defaultColor)
    }

    /**
     * 通用方法：将图片列表逐页写入PDF文件
     * @param bitmaps 图片列表
     * @param pdfPath 输出文件路径
     * @param onSuccess 成功回调（PDF文件路径）
     * @param onError 失败回调（错误信息）
     */
    fun createPdfFromImages(
        bitmaps: ArrayList<Bitmap>,
        pdfPath: String,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        // An empty list fails fast, before any PdfDocument is created, and nothing is written to
        // disk.
        if (bitmaps.isEmpty()) {
            // Callbacks receive short user-facing messages, not exception details.
            onError("数据为空")
            return
        }
        // Everything runs synchronously on the caller's thread. Exactly one of the two callbacks
        // fires before this method returns.
        try {
            // 创建PdfDocument
            val pdfDocument = PdfDocument()

            // 逐张加载图片并绘制到PDF页面
            var pageNumber = 1
            // Each bitmap becomes one page, in list order.
            for (bitmap in bitmaps) {
                // Entries that are null (possible when the list is filled from Java) are skipped
                // and do not use up a page number, so page numbers stay consecutive.
                if (bitmap != null) {
                    // 计算PDF页面尺寸（使用图片原始尺寸）
                    val pageWidth = bitmap.width
                    // PdfDocument page sizes are in points, so a 1080x1920 bitmap gives a
                    // 1080x1920-point page and is drawn at 1:1 with no scaling.
                    val pageHeight = bitmap.height
                    // 创建页面信息
                    val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber++)
                        .create()
                    // PdfDocument allows only one open page at a time, so this page must be
                    // finished before the next startPage call.
                    val page = pdfDocument.startPage(pageInfo)
                    // This canvas belongs to the current page and is only valid until finishPage.
                    val canvas = page.canvas

                    // 绘制白色背景
                    val paint = Paint()
                    // Antialiasing has no visible effect on a full-canvas fill.
                    paint.isAntiAlias = true
                    // Plain opaque white, equivalent to Color.WHITE.
                    paint.color = Color.parseColor("#ffffff")
                    // drawPaint fills the whole page, so transparent parts of the bitmap come out
                    // white instead of showing through.
                    canvas.drawPaint(paint)

                    // 绘制图片（原始尺寸）
                    canvas.drawBitmap(bitmap, 0f, 0f, null)

                    // 完成当前页面
                    pdfDocument.finishPage(page)
                }
            }

            // 写入PDF文件
            val file = File(pdfPath)
            // The inner finally closes the document even if writeTo throws. The exception then
            // goes on to the outer catch, which reports a conversion error.
            try {
                // use closes the stream once writeTo returns or fails. An existing file at pdfPath
                // is overwritten.
                FileOutputStream(file).use { outputStream ->
                    pdfDocument.writeTo(outputStream)
                }
            } finally {
                // Closing releases the document's native resources. No more pages can be added
                // after this.
                pdfDocument.close()
            }

            // The existence check is the final test for success. The success callback gets the
            // absolute path even if pdfPath was relative.
            if (file.exists()) {
                onSuccess(file.absolutePath)
            } else {
                onError("下载失败")
            }
        } catch (e: Exception) {
            // The exception is logged at debug level and printed, and the caller only sees a
            // generic message.
            Log.d("createPdfFromImage", "createPdfFromImage: $e")
            e.printStackTrace()
            onError("转化出错")
        }
    }

    /**
     * Example: 0xFF2196F3 and 0xFFFFFF gives 0x2196F3, formatted as "#2196F3". %06X zero-pads, so
     * 0xFF0000FF becomes "#0000FF". The alpha byte is always dropped.
     */
    fun getColorHex(context: Context, colorId: Int): String {
        // 获取 int 型颜色值（如 0xFF2196F3）
        val colorInt = ContextCompat.getColor(context, colorId)
        // 转为 #RRGGBB（忽略透明度）
        return String.format("#%06X", colorInt and 0xFFFFFF)
    }

    /**
     * Yang is decided by position: even indices (0, 2, 4, 6, 8) in the ten-entry stem list are
     * yang. Text that is not in the list returns false.
     */
    fun isYangStem(text: String): Boolean {
        val idx = heavenlyStems.indexOf(text)
        // The -1 check comes first because -1 % 2 is -1 in Kotlin. Without it, unknown text would
        // still return false, but only by accident.
        return idx != -1 && idx % 2 == 0
    }

    /**
     * Uses the same even-index rule over the twelve-entry branch list, so indices 0, 2, ..., 10
     * are yang.
     */
    fun isYangBranch(text: String): Boolean {
        val idx = earthlyBranches.indexOf(text)
        return idx != -1 && idx % 2 == 0
    }

    /**
     * 六十甲子
     */
    fun getSixtyJiaZi(): List<String> {
        // A new list is built on every call, so callers may change it freely.
        val list = ArrayList<String>()
        // Sixty is the least common multiple of 10 and 12, so the index pairs never repeat within
        // one cycle. The stem and branch indices always have the same parity.
        for (i in 0 until 60) {
            // Example: i = 10 gives stem 0 with branch 10, and i = 59 gives stem 9 with branch 11,
            // the last pair of the cycle.
            list.add(heavenlyStems[i % heavenlyStems.size] + earthlyBranches[i % earthlyBranches.size])
        }
        // Always returns exactly 60 two-character strings, starting with stem 0 plus branch 0.
        return list
    }

    /**
     * Takes a single stem or branch character and returns its element name. Any other text,
     * including an element name or a pair, returns an empty string.
     */
    fun getStemOrBranchElement(value: String): String {
        // All ten stems and twelve branches are covered. The earth group is the only one with six
        // members.
        return when (value) {
            "甲", "乙", "寅", "卯" -> "木"
            "丙", "丁", "巳", "午" -> "火"
            "戊", "己", "辰", "戌", "丑", "未" -> "土"
            "庚", "辛", "申", "酉" -> "金"
            "壬", "癸", "子", "亥" -> "水"
            else -> ""
        }
    }

    /**
     * 天干地支对应五行的图标资源ID，无对应时返回-1
     */
    fun getElementIconRes(text: String): Int {
        // Goes through getStemOrBranchElement, so an element name passed directly is not matched
        // and gives -1. Callers must check for -1 before using the result as a drawable ID.
        return when (getStemOrBranchElement(text)) {
            "木" -> 2131624400
            "火" -> 2131624201
            "土" -> 2131624174
            "金" -> 2131624206
            "水" -> 2131624399
            else -> -1
        }
    }

    /**
     * 生肖对应的图标资源ID，无对应时返回-1
     */
    fun getZodiacIconRes(text: String): Int {
        // Matches a single zodiac animal character. Anything else returns -1, which is not a valid
        // resource.
        return when (text) {
            "兔" -> 2131624023
            "牛" -> 2131624021
            "狗" -> 2131624016
            "猪" -> 2131624022
            "猴" -> 2131624020
            "羊" -> 2131624018
            "虎" -> 2131624027
            "蛇" -> 2131624026
            "马" -> 2131624019
            "鸡" -> 2131624025
            "鼠" -> 2131624024
            "龙" -> 2131624017
            else -> -1
        }
    }

    /**
     * 天干地支对应五行的颜色资源ID
     */
    @JvmStatic
    fun getElementColorRes(text: String): Int {
        // Unlike the icon lookup, this never returns -1: unmatched text falls back to a default
        // color resource. @JvmStatic lets Java call it directly on ButtonStyler without INSTANCE.
        return when (getStemOrBranchElement(text)) {
            "木" -> 2131099762
            "火" -> 2131099748
            "土" -> 2131099745
            "金" -> 2131099751
            "水" -> 2131099760
            else -> 2131099701
        }
    }

    /**
     * 五行名称对应的颜色资源ID
     */
    fun getColorResOfElement(text: String): Int {
        // Uses the same five IDs and fallback as getElementColorRes but takes the element name
        // itself. Calling it with the result of getStemOrBranchElement gives the same answer as
        // getElementColorRes.
        return when (text) {
            "木" -> 2131099762
            "火" -> 2131099748
            "土" -> 2131099745
            "金" -> 2131099751
            "水" -> 2131099760
            else -> 2131099701
        }
    }


    fun getGenderName(gender: Int): String {
        // Only 0 maps to male. Every other code, including negative ones, maps to female.
        return if (gender == 0) "男" else "女"
    }

    fun getGenderCode(mSex: String): Int {
        // This is the inverse of getGenderName for the two known names. Any other string,
        // including an empty one, gives 1.
        return if (TextUtils.equals("男", mSex)) 0 else 1
    }

    /**
     * 运势分类标签名称
     */
    fun getTabName(index: Int): String {
        // The labels match fortuneTabs entry for entry: index i returns the same text as the
        // CommonModel with id i, so the two must be edited together.
        return when (index) {
            0 -> "\u603b\u76d8"
            1 -> "\u8d22\u8fd0"
            2 -> "\u7231\u60c5"
            3 -> "\u4eb2\u60c5"
            4 -> "\u7236\u6bcd"
            5 -> "\u4e8b\u4e1a"
            // Indices outside 0 to 6 give an empty string rather than throwing.
            6 -> "\u5a5a\u59fb"
            else -> ""
        }
    }


    /**
     * 将字符串编码为URL安全的字符串
     */
    fun encodeUrl(content: String): String {
        // URLEncoder does form encoding, so spaces become "+" rather than "%20". Passing the
        // charset name uses the String overload, and UTF-8 is always supported.
        return URLEncoder.encode(content, StandardCharsets.UTF_8.toString())
    }

    /**
     * 需要时先显示提示弹窗，确认后再执行回调
     */
    fun checkTipThen(
        mContext: Context, key: String, onCallBack: () -> Unit
    ) {
        // 检查该提示是否仍需显示
        if (PreferenceStore(
                mContext, "sp_name_constant"
            ).getBoolean2(key, true)
        ) {
            // The preference is read with true as the fallback, so a key that was never stored
            // shows the dialog.
            SystemTipsGameDialog(mContext, key, object : SystemTipsGameDialog.TipListener {
                // Only the right button continues. The flag argument is ignored here, and any
                // other way of leaving the dialog does not run the callback.
                override fun doRightEvent(dialog: SystemTipsGameDialog, flag: Boolean) {
                    // The callback runs after the user confirms, so anything that depends on the
                    // tip must be inside it.
                    onCallBack()
                }
            }).show()
        } else {
            // When the stored flag is false, the action runs right away without any dialog.
            onCallBack()
        }
    }

    /**
     * 检查VIP状态并执行导航或登录跳转
     */
    fun navigateAfterVipCheck(mContext: Context) {
        // VIP users get the customer-service panel, and dialogShowing is set to true. Everyone else
        // is sent to the login screen with false.
        if (UserSession.getInstance().isVip) {
            // The VIP check reads the current session at call time; nothing is cached here.
            KefuManager.getInstance().startChat()
            // dialogShowing is a shared static flag on HomeFragment and is set after the chat is
            // started.
            HomeFragment.dialogShowing = (
                true
            )
        } else {
            // The false is the second argument to LoginIndexActivity.start. dialogShowing is left
            // unchanged on this path.
            LoginIndexActivity.start(mContext, false)
        }
    }

    /**
     * 示例文件展示弹窗
     */
    fun showExampleTip(
        mContext: Context, listExampleImg: List<Int>, vipTipContent: String = "", fe: FuncEnum? = null
    ) {
        // Only the context and image list are passed on to the VIP example dialog.
        FuncTipsExampleVipDialog.showDialog(mContext, listExampleImg)
    }

    /**
     * 会员提示弹窗，左侧按钮按功能打开对应示例
     */
    fun showVipTip(
        mContext: Context,
        listExampleImg: List<Int>,
        vipTipContent: String,
        showEntity: Boolean = false,
        functionId: Int = 1001 /*1002 打开报告详情，1003 打开排版下载示例，其他显示示例图片*/,
        needLoginCharge: Boolean = true
    ) {


        // vipTipContent, showEntity and needLoginCharge are passed through unchanged. Note that
        // needLoginCharge comes before the listener in this call's argument order.
        FuncTipsVipDialog.showDialog(
            mContext,
            vipTipContent,
            showEntity,
            needLoginCharge,
            object : FuncTipsVipDialog.TipListener {
                // Only the left button is handled here. Its action depends on functionId, which
                // the listener captures from this call.
                override fun doLeftEvent(dialog: FuncTipsVipDialog) {

                    // listExampleImg is used only in the fallback branch and is ignored for 1002
                    // and 1003.
                    when (functionId) {
                        1002 -> {
                            // Opens the report detail screen with an empty string, 0 and true as
                            // fixed arguments.
                            CSReportDetailTabActivity.start(mContext, "", 0, true)
                        }

                        1003 -> {
                            // Opens the layout download example screen. No images or text from
                            // this call are passed on.
                            ComposingDownloadExampleActivity.launch(mContext)
                        }

                        else -> {
                            // The default functionId 1001 and any other value not listed end up
                            // here and show the given example images.
                            FuncTipsExampleDialog.showDialog(mContext, listExampleImg)
                        }
                    }

                }
            })


    }

}
