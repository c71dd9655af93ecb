/*
 * Debounced click handler for the save-to-group control. Logged-out users are sent to
 * LoginIndexActivity, and logged-in users get a CSGroupDialog seeded with the fragment's current
 * group and save flag. The choice made in the dialog comes back through GroupSelListener, which
 * writes it into the fragment.
 */
package com.cynovik.wxbz.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.cynovik.wxbz.dialog.CSGroupDialog
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity
import core.framework.base.user.UserSession
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime

class GroupClickListener(
    private val clickedView: View,
    private val interval: Long,
    private val fragment: ComposingStickFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Skip repeated clicks within the interval; checkable views always pass
        if (currentTime - getLastClickTime(clickedView) > interval || clickedView is Checkable) {
            setLastClickTime(clickedView, currentTime)
            val tvSaveTo = clickedView as TextView
            // When no user is logged in, the login page opens instead of the dialog.
            if (!UserSession.instance.isLogin) {
                LoginIndexActivity.start(fragment.mContext)
            } else {
                // The dialog is given the values that GroupSelListener last wrote into the
                // fragment.
                val csgDialog = CSGroupDialog(
                    fragment.mContext, fragment.selectedGroup,
                    fragment.saveToGroup, GroupSelListener(fragment)
                )
                csgDialog.show()
            }
        }
    }
}
