package com.cynovik.wxbz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.cynovik.wxbz.R
import com.cynovik.wxbz.entity.NoticeListModel

/**
 * Shown at start when reminders are due: one numbered line per reminder with its name and type,
 * and below it the case it belongs to and how far ahead it fires. The button, back or an
 * outside tap close it.
 */
class NoticeTipsDialog(
    context: Context,
    private val reminderData: List<NoticeListModel>
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        noDialogTitle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_noun_paraphrase)
        fitCenterWindow(0.85f)
        val body = reminderData.mapIndexed { index, reminder ->
            val typeName = reminder.reminderTypeName ?: ""
            val head = "${index + 1}. ${reminder.reminderName ?: ""}" +
                if (typeName.isEmpty()) "" else "（$typeName）"
            val details = listOf(
                reminder.userCase?.caseName ?: "",
                reminder.inAdvanceDayName ?: ""
            ).filter { it.isNotEmpty() }
            if (details.isEmpty()) head else "$head\n    ${details.joinToString(" · ")}"
        }.joinToString("\n")
        bindParaphraseViews(this, "提醒事项", body)
    }
}
