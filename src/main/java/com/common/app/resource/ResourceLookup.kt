package com.common.app.resource

/**
 * Launch-time prompt check for the main screen: the callback gets 200 when a launch prompt (such
 * as an update notice) has taken the screen, so the caller holds back its own dialogs, and 204
 * when nothing was shown. This build has no update service, so nothing is ever shown.
 */
object ResourceLookup {

    private const val CODE_PROMPT_SHOWN = 200
    private const val CODE_NOTHING_SHOWN = 204

    @JvmStatic
    fun getCallback(callback: (code: Int) -> Unit) {
        callback(CODE_NOTHING_SHOWN)
    }
}
