package com.cynovik.wxbz.entity

/**
 * 多盘对比表的一行：行标题与各格；isLastRow 标记表格的最后一行。
 */
class MultiChartTableParentModel1(
    var title: String,
    var listChild: List<MultiChartTableChildModel1>,
    var isLastRow: Boolean = false
)
