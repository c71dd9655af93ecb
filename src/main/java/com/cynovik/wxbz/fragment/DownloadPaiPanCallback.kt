/*
 * Acts as a four-argument function that forwards a result list and two strings to
 * ComposingDownloadActivity, using the fragment's context to start it.
 */
package com.cynovik.wxbz.fragment

import com.cynovik.wxbz.activity.ComposingDownloadActivity
import com.cynovik.wxbz.entity.BaZiListOnSiZhuModel
import com.cynovik.wxbz.entity.ComposingStickCaseModel

class DownloadPaiPanCallback(
    private val fragment: ComposingStickCaseListFragment,
    private val model: ComposingStickCaseModel,
) : (ArrayList<BaZiListOnSiZhuModel>, ComposingStickCaseModel, String, String) -> Unit {

    override fun invoke(
        result: ArrayList<BaZiListOnSiZhuModel>,
        caseModel: ComposingStickCaseModel,
        suiYunTianGanArr: String,
        suiYunDiZhiArr: String,
    ) {
        // Passes the model captured at construction, not the caseModel parameter.
        ComposingDownloadActivity.start(
            fragment.mContext,
            result,
            model,
            suiYunTianGanArr,
            suiYunDiZhiArr,
        )
    }
}
