package app.common.ui.adapter

import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.main.module.util.NounParaphraseDb
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.HtmlParaphraseDialog
import com.cynovik.wxbz.entity.SeniorShenShaModel
import com.cynovik.wxbz.util.SpanUtils

/**
 * 神煞 groups of the professional chart (大运神煞): the group title, then one line per pillar with
 * its 干支 and its 神煞 names. Tapping a name shows its meaning.
 */
class ShenShaAdapter : BaseQuickAdapter<SeniorShenShaModel, BaseViewHolder>(R.layout.item_senior_shen_sha) {

    override fun convert(holder: BaseViewHolder, item: SeniorShenShaModel) {
        holder.setText(R.id.tvTitle, item.title)
        val spanUtils = SpanUtils()
        item.list.forEachIndexed { index, child ->
            spanUtils.append(child.tianGanDiZhi)
            spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.textMainColor))
            child.shenShaVoList.forEachIndexed { i, shenShaVo ->
                spanUtils.append(shenShaVo.shenShaName)
                spanUtils.setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val name = shenShaVo.shenShaName
                        val noun = NounParaphraseDb.queryNoun(name)
                        HtmlParaphraseDialog(context, name, noun?.paraphrase ?: "暂无更多解释").show()
                    }

                    // Only the colour, without ClickableSpan's underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(context, R.color.textBlueColor)
                    }
                })
                if (i < child.shenShaVoList.size - 1) {
                    spanUtils.appendSpace()
                }
            }
            if (index < item.list.size - 1) {
                spanUtils.newLine()
            }
        }
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        tvContent.text = spanUtils.create()
        // Clickable spans get taps only with LinkMovementMethod; the transparent highlight hides
        // the pressed-span background.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.highlightColor = Color.TRANSPARENT
    }
}
