/*
 * Invoking this zero-argument function reloads the held activity's data.
 */
package com.cynovik.wxbz.activity

class AdCloseCallBack1 (val activity:AddComposingStickActivity):Function0<Unit>{

    override fun invoke() {
        activity.reloadData()
    }
}
