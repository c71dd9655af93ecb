/*
 * Checks the typed birth date-time when the confirm view is clicked and passes the result to the
 * dialog's listener. Input must be twelve digits (yyyyMMddHHmm), and mType picks the allowed
 * range. Each failed check shows a toast and returns before dismiss(), so the dialog stays open
 * for the user to correct the input.
 */
package com.cynovik.wxbz.dialog

import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import com.cynovik.wxbz.R
import app.common.base.ResourceLookup.click.getLastClickTime
import app.common.base.ResourceLookup.click.setLastClickTime
import app.main.module.util.DateUtil as UserSession

class DateTimeSelectConfirmClickListener(private val target: View, private val time: Long, private val dialog: DateTimeSelectDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val curClickTime = System.currentTimeMillis()
        // ignore repeated clicks within [time] ms, checkable views always pass
        if (curClickTime - getLastClickTime(target) > time || target is Checkable) {
            setLastClickTime(target, curClickTime)
            target as TextView
            val etBirthday = dialog.findViewById<EditText>(R.id.etBirthday)
            val text = etBirthday.text.toString()
            // An empty field is caught here with its own message, before toLong() is attempted.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(dialog.context, "请输入出生年月日时分", Toast.LENGTH_SHORT).show()
            } else {
                // Any exception inside this block shows the format hint, including the
                // NumberFormatException from toLong() on non-digit text and any error thrown by
                // convertDateFormat.
                try {
                    val birthday = text.toLong()
                    val switchDST = dialog.findViewById<SwitchCompat>(R.id.switchDST)
                    // Only types 1 and 2 validate and report a date. Any other mType skips both
                    // branches and still reaches dismiss(), with no callback.
                    when (dialog.mType) {
                        1 -> {
                            // Bounds are compared as plain 12-digit numbers, so "199901090600"
                            // becomes 199901090600 and passes, because 192401020000 ≤ it ≤
                            // 209012312359.
                            if (birthday < 192401020000L) {
                                Toast.makeText(dialog.context, "出生年月日时分不能小于1924-01-02 00:00", Toast.LENGTH_SHORT).show()
                                return
                            }
                            if (birthday > 209012312359L) {
                                Toast.makeText(dialog.context, "出生年月日时分不能超过2090-12-31 23:59", Toast.LENGTH_SHORT).show()
                                return
                            }
                            // The same digits are reformatted twice: once as "yyyy-MM-dd HH:mm"
                            // for the range check and the callback, and once as the "yyyy年MM月dd日
                            // HH:mm" display string.
                            var dateBirth = UserSession.convertDateFormat(text, "yyyyMMddHHmm", "yyyy-MM-dd HH:mm")
                            val dateTemp = UserSession.convertDateFormat(text, "yyyyMMddHHmm", "yyyy年MM月dd日 HH:mm")
                            // The numeric bounds only compare digit values, not real calendar
                            // fields, so the reformatted string is checked against the same limits
                            // a second time.
                            if (!UserSession.isInRange(dateBirth,"1924-01-02 00:00","2090-12-31 23:59")){
                                Toast.makeText(dialog.context, "请输入正确的出生年月日时分", Toast.LENGTH_SHORT).show()
                                return
                            }
                            if (null != dialog.mListener) {
                                // The first argument is always 0 in both branches. The DST switch
                                // state is passed through unchanged.
                                dialog.mListener!!.onDateSelect(0, dateBirth, dateTemp, switchDST.isChecked)
                            }
                        }
                        2 -> {
                            // Type 2 uses a narrower window of 1941-01-01 00:00 to 2050-12-30
                            // 23:59, following the same checks as type 1.
                            if (birthday < 194101010000L) {
                                Toast.makeText(dialog.context, "出生年月日时分不能小于1941-01-01 00:00", Toast.LENGTH_SHORT).show()
                                return
                            }
                            if (birthday > 205012302359L) {
                                Toast.makeText(dialog.context, "出生年月日时分不能超过2050-12-30 23:59", Toast.LENGTH_SHORT).show()
                                return
                            }
                            var dateBirth = UserSession.convertDateFormat(text, "yyyyMMddHHmm", "yyyy-MM-dd HH:mm")
                            val dateTemp = UserSession.convertDateFormat(text, "yyyyMMddHHmm", "yyyy年MM月dd日 HH:mm")
                            if (!UserSession.isInRange(dateBirth,"1941-01-01 00:00","2050-12-30 23:59")){
                                Toast.makeText(dialog.context, "请输入正确的出生年月日时分", Toast.LENGTH_SHORT).show()
                                return
                            }
                            if (null != dialog.mListener) {
                                dialog.mListener!!.onDateSelect(0, dateBirth, dateTemp, switchDST.isChecked)
                            }
                        }
                    }
                    // Reached only when every check in the chosen branch passed, or when mType
                    // matched neither branch.
                    dialog.dismiss()
                } catch (e: Exception) {
                    Toast.makeText(dialog.context, "请按照格式输入，如：199901090600", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }
}
