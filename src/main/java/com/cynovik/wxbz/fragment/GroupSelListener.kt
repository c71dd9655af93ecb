/*
 * Receives the CSGroupDialog choice, stores the group and save flag on the fragment, and mirrors
 * them in the fragment's view. With saving on, the tips label is shown and the group name is
 * displayed. With saving off, the tips label is hidden and a fixed text replaces the name, each
 * case with its own colour.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.CSGroupDialog
import com.cynovik.wxbz.entity.TypeModel

class GroupSelListener(private val fragment: ComposingStickFragment) : CSGroupDialog.OnSelListener {
    override fun onSel(typeModel: TypeModel, isSaveToGroup: Boolean) {
        // Both fields are written before the view is touched, so the next CSGroupDialog opened by
        // GroupClickListener gets this choice even if requireView then throws.
        fragment.saveToGroup = isSaveToGroup
        fragment.selectedGroup = typeModel
        if (isSaveToGroup) {
            fragment.requireView().findViewById<TextView>(R.id.tvGroupSaveTips).visibility =
                View.VISIBLE
            fragment.requireView().findViewById<TextView>(R.id.tvGroupName).text =
                typeModel.groupName
            fragment.requireView().findViewById<TextView>(R.id.tvGroupName).setTextColor(
                ContextCompat.getColor(
                    fragment.mContext,
                    2131099730
                )
            )
        } else {
            fragment.requireView().findViewById<TextView>(R.id.tvGroupSaveTips).visibility =
                View.GONE
            fragment.requireView().findViewById<TextView>(R.id.tvGroupName).text = "已关闭保存"
            fragment.requireView().findViewById<TextView>(R.id.tvGroupName).setTextColor(
                ContextCompat.getColor(
                    fragment.mContext,
                    2131099703
                )
            )
        }
    }
}
