/*
 * Debounced click handler that, for a logged-in user, opens a CSGroupDialog preset with the
 * activity's selectedType and a flag for calendarType being 1. The dialog's selection callback
 * writes back into the activity. It sets the group flag and stores the chosen TypeModel. It then
 * switches the group labels between the group name and a closed state. Logged-out users are sent
 * to the login screen, and no dialog opens.
 */
package com.cynovik.wxbz.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cynovik.wxbz.R
import com.cynovik.wxbz.dialog.CSGroupDialog
import com.cynovik.wxbz.entity.TypeModel
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.lastClickTime

class AddComposingStickClick2(
    val targetView: View,
    val minimumInterval: Long,
    val activity: AddComposingStickActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        val lastTime = targetView.lastClickTime
        // ignore clicks that come faster than minimumInterval; checkable views always pass
        if (currentClickTime - lastTime > this.minimumInterval || targetView is Checkable) {
            targetView.lastClickTime = currentClickTime
            val loggedIn = UserSession.getInstance().isLogin()
            if (!loggedIn) {
                LoginIndexActivity.start(activity.mContext)
                return
            }
            // The third argument is true only when calendarType is exactly 1; any other value
            // passes false.
            CSGroupDialog(
                activity.mContext,
                activity.selectedType,
                activity.calendarType == 1,
                object : CSGroupDialog.OnSelListener {
                    override fun onSel(typeModel: TypeModel, isOpen: Boolean) {
                        // isOpen true maps to flag 1 and false to 0.
                        activity.setGroupFlag(if (isOpen) 1 else 0)
                        // selectedType is replaced even when saving is closed, so the next dialog
                        // opens preset with this model.
                        activity.selectedType = typeModel
                        if (isOpen) {
                            activity.findViewById<TextView>(R.id.tvGroupSaveTips).visibility = View.VISIBLE
                            activity.findViewById<TextView>(R.id.tvGroupName).text = typeModel.groupName
                            activity.findViewById<TextView>(R.id.tvGroupName).setTextColor(
                                ContextCompat.getColor(
                                    activity.mContext, 2131099730
                                )
                            )
                        } else {
                            // When closed, the tips line is removed from layout (GONE, not
                            // INVISIBLE), and the label shows fixed text with a different color
                            // resource.
                            activity.findViewById<TextView>(R.id.tvGroupSaveTips).visibility = View.GONE
                            activity.findViewById<TextView>(R.id.tvGroupName).text = "已关闭保存"
                            activity.findViewById<TextView>(R.id.tvGroupName).setTextColor(
                                ContextCompat.getColor(
                                    activity.mContext, 2131099703
                                )
                            )
                        }
                    }
                }).show()
        }
    }
}
