/*
 * Binds a string to one text view and clears a second one on every bind, so a recycled row keeps
 * no leftover text.
 */
package app.bazi.core.adapter

import com.app.common.adapter.BaseCheckAdapter as UserSession
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class StringListAdapter() :
    UserSession<String, BaseViewHolder>(2131493201) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(2131298046, item)
        holder.setText(2131298120, "")
    }
}
