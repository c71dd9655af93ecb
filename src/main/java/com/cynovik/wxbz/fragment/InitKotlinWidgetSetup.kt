package com.cynovik.wxbz.fragment

import com.cynovik.wxbz.entity.CSBasicModel

internal suspend fun initKotlinWidgetSetup(fragment: CSSeniorInfoFragment, model: CSBasicModel?) {
    // A null model is ignored, so the previous model and all displayed values stay unchanged.
    if (model == null) return
    fragment.mModel = model
    fragment.mNaYinYear = fragment.mModel.baZi.naYinYear
    fragment.refreshBaZi()
    fragment.callRefreshPillars()
    fragment.refreshSuiYunAdapters()
    fragment.loadDataFromFragment()
    fragment.callRefreshLiuNian()
    fragment.refreshLiuShi()
    fragment.callResetSelection()
    fragment.callRefreshLiuRi()
    fragment.callRefreshDisplay()
}
