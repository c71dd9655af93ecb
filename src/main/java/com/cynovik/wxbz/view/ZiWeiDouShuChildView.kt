/*
 * Renders one palace cell of a Zi Wei chart: the view inflates its cell layout into itself on
 * construction, binds the child views, and setData then fills them from a ZiWeiMingGongModel.
 * Plain fields are copied as text, while the three star strings are parsed into one inflated row
 * per star inside a container. Because setXingYaoData clears that container first, calling setData
 * again on a reused view replaces the rows rather than adding to them.
 */
package com.cynovik.wxbz.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.ZiWeiMingGongModel

class ZiWeiDouShuChildView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the inflater is taken from the view's context on first use; it serves both the cell
     * layout and every star row.
     */
    private val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    // 声明视图
    private lateinit var tvGongWei: TextView
    private lateinit var tvGanZhi: TextView
    private lateinit var tvAgeRange: TextView
    private lateinit var tvXingYun: TextView
    /**
     * Holds only the rows added by parseAndAddStars; setXingYaoData empties it before each refill.
     */
    private lateinit var llStarsContainer: LinearLayout
    private lateinit var tvShenSha1: TextView
    private lateinit var tvShenGong: TextView
    private lateinit var tvLiuNain: TextView
    private lateinit var tvXiaoXian: TextView

    /**
     * Runs during construction, so every lateinit view is bound before any caller can reach
     * setData.
     */
    init {
        initViews()
    }


    /**
     * 初始化视图
     *
     * 该方法通过 inflate 布局文件并获取其中的子视图来完成视图的初始化
     */
    private fun initViews() {
        // 通过 inflater 获取所需的 LayoutInflater 实例
        val inflater = layoutInflater

        // 填充布局文件，并将其与当前对象关联
        val rootView = inflater.inflate(R.layout.item_ziwei_gong_child, this, true)

// 初始化视图
        tvGongWei = rootView.findViewById(R.id.tvGongWei)
        // With attachToRoot true, inflate returns this view itself, so these lookups search the
        // children just attached under it.
        tvGanZhi = rootView.findViewById(R.id.tvGanZhi)
        tvAgeRange = rootView.findViewById(R.id.tvAgeRange)
        tvXingYun = rootView.findViewById(R.id.tvXingYun)
        tvShenGong = rootView.findViewById(R.id.tvShenGong)
        tvLiuNain = rootView.findViewById(R.id.tvLiuNain)
        tvXiaoXian = rootView.findViewById(R.id.tvXiaoXian)
        tvShenSha1 = rootView.findViewById(R.id.tvShenSha1)
        llStarsContainer = rootView.findViewById(R.id.llStarsContainer)


    }


    /**
     * 解析并添加星名和相关信息到星象视图中
     *
     * @param stars 星的信息，以空格分隔的字符串，每个星的信息以“-”分隔，依次为星名、亮度和四化
     * @param colorRes 星名文本的颜色资源ID
     */
    private fun parseAndAddStars(stars: String, colorRes: Int) {
        // 检查stars是否为空白，为空白则直接返回
        if (stars.isBlank()) return
        // 分割stars字符串，以空格为分隔符，得到各个星的信息
        stars.split(" ").forEach { star ->
            // 检查当前星信息是否为空白，为空白则跳过
            if (!star.isBlank()) {
                // 填充星象视图布局，并获取其子视图
                val starView = layoutInflater.inflate(R.layout.item_ziwei_xing_yao, llStarsContainer, false)
                // 以“-”为分隔符，分割当前星信息，得到星名和相关信息
                val parts = star.split("-")
                // 获取星象视图中的子视图
                val tvStarName1 = starView.findViewById<TextView>(R.id.tvXingYao1)
                // The row above was inflated with the container only for layout params and is not
                // attached yet; it is added at the end once filled. Pieces produced by consecutive
                // spaces are blank and skipped by the check above, so no empty row appears.
                val tvStarName2 = starView.findViewById<TextView>(R.id.tvXingYao2)
                val tvStarInfo = starView.findViewById<TextView>(R.id.tvLiangDu)
                val tvStarExtra = starView.findViewById<TextView>(R.id.tvSiHua)
                // 设置星名文本的内容和可见性
                val starName = parts.getOrNull(0).orEmpty()
                // Only the first two characters of the name are shown, one per view: a name like
                // 天机 gives 天 and 机, a one-character name leaves the second view invisible, and
                // characters past the second are dropped. INVISIBLE keeps each view's space in the
                // layout.
                tvStarName1.text = starName.getOrNull(0)?.toString().orEmpty()
                tvStarName2.text = starName.getOrNull(1)?.toString().orEmpty()
                tvStarName1.visibility = if (starName.isBlank()) View.INVISIBLE else View.VISIBLE
                tvStarName2.visibility = if (starName.length < 2) View.INVISIBLE else View.VISIBLE
                // 设置星名文本的颜色
                tvStarName1.setTextColor(ContextCompat.getColor(context, colorRes))
                tvStarName2.setTextColor(ContextCompat.getColor(context, colorRes))

                // 设置星信息文本的内容和可见性
                tvStarInfo.text = parts.getOrNull(1).orEmpty()
                // A token like 紫微-庙 has no third part, so the 四化 label gets empty text and is
                // hidden; a token with only a name hides the brightness view as well.
                tvStarInfo.visibility = if (parts.getOrNull(1).isNullOrBlank()) View.INVISIBLE else View.VISIBLE
                // 设置星额外信息文本的内容和可见性
                val extraInfo = parts.getOrNull(2).orEmpty()
                tvStarExtra.text = extraInfo
                // The background below is set even when the label is hidden; a blank or
                // unrecognized label falls back to the same color as 禄.
                tvStarExtra.visibility = if (extraInfo.isBlank()) View.INVISIBLE else View.VISIBLE
                // 根据额外信息内容，设置星额外信息文本的背景颜色
                tvStarExtra.setBackgroundColor(
                    ContextCompat.getColor(
                        context, when (extraInfo) {
                            "科" -> R.color.color_sihua_ke
                            "禄" -> R.color.color_sihua_lu
                            "权" -> R.color.color_sihua_quan
                            "忌" -> R.color.color_sihua_ji
                            else -> R.color.color_sihua_lu
                        }
                    )
                )
                // 将星象视图添加到星象容器中
                llStarsContainer.addView(starView)
            }
        }

    }


    /**
     * 设置星位数据
     *
     * 本函数用于根据紫微命宫模型中的星位信息，在UI中展示各个星位的对应情况
     * 主要通过调用parseAndAddStars函数，将星位信息解析并添加到UI相应的位置
     *
     * @param model 紫微命宫模型，包含了需要展示的星位信息
     */
    private fun setXingYaoData(model: ZiWeiMingGongModel) {
        // 删除历史UI元素
        llStarsContainer.removeAllViews()

        // 解析并添加主星信息
        parseAndAddStars(model.zhuXing, R.color.color_sihua_ji)
        // 解析并添加辅星信息
        parseAndAddStars(model.fuXing, R.color.color_sihua_ke)
        // 解析并添加杂曜信息
        parseAndAddStars(model.zaXing, R.color.color_sihua_quan)
    }

    // 设置数据
    fun setData(model: ZiWeiMingGongModel) {
        // 设置宫位名称、天干地支等文本信息
        tvGongWei.text = model.name
        tvGanZhi.text = model.ganZhi
        tvAgeRange.text = model.daXian
        tvXingYun.text = model.xinYun
        // Each space-separated item is put on its own line.
        tvShenSha1.text = model.zaYao.replace(" ", "\n")

        // 设置身宫、流年、小限等文本信息
        tvShenGong.text = model.shenGong
        tvLiuNain.text = model.liuNian
        tvXiaoXian.text = model.xiaoXian
        // 调用方法设置星耀数据到视图中
        setXingYaoData(model)
    }
}
