/*
 * Installs a new model on CSMiddleInfoFragment, then refreshes its sections in a fixed order. A
 * null model leaves the fragment unchanged.
 */
package com.cynovik.wxbz.fragment

import com.cynovik.wxbz.entity.CSBasicModel

/**
 * 加载并应用新的基础命理模型到界面。
 */
suspend fun loadBasicModel(model: CSBasicModel?, fragment: CSMiddleInfoFragment) {
    if (null == model) return
    fragment.mModel = model

    fragment.updateFuncVisibility()
    fragment.updateHeaderViews()
    fragment.updateGanZhiRelations()
    fragment.refreshAdapters()
    fragment.updateBooksSection()
}
