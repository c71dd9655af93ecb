/*
 * Stores a given model on the fragment, copies its naYinYear into mNaYinYear, then runs the
 * fragment's refresh calls one after another.
 */
package com.cynovik.wxbz.fragment

import com.cynovik.wxbz.entity.CSBasicModel

internal suspend fun initKotlinWidgetSetup(fragment: CSSeniorInfoFragment, model: CSBasicModel?) {
    // A null model returns early, leaving the previous model, mNaYinYear and views unchanged.
    if (model == null) return
    fragment.mModel = model
    fragment.mNaYinYear = fragment.mModel.baZi.naYinYear
    fragment.refreshYunAndKongWang()
    fragment.refreshPillars()
    CSSeniorInfoFragment.refreshSuiYunAdapters(fragment)
    fragment.loadData()
    fragment.syncLiuNianSelection()
    fragment.updateLiuShiList(null, false)
    fragment.resetSelection()
    fragment.refreshLiuRi()
    fragment.refreshCaseInfo()
}
