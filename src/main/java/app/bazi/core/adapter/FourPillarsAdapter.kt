/*
 * Binds each four-pillars item to a custom view that draws it, passing along the pillar mode fixed
 * when the adapter is constructed (4 by default).
 */
package app.bazi.core.adapter

import com.app.common.adapter.BaseCheckAdapter as UserSession
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.SiZhuGanZhiModel
import com.cynovik.wxbz.view.FourPillarsChineseEraView

class FourPillarsAdapter(private var pillarMode: Int = 4) :
    UserSession<SiZhuGanZhiModel, BaseViewHolder>(R.layout.item_four_pillars) {

    override fun convert(holder: BaseViewHolder, item: SiZhuGanZhiModel) {
        holder.getView<FourPillarsChineseEraView>(R.id.four_pillars_view)
            .setPillarsModel(item, pillarMode)
    }
}
