package com.cynovik.wxbz.entity

/**
 * 安装指引的一步：步骤名、标题、说明与配图（imgRes 为 0 表示没有配图）。
 */
class InstallGuideModel(
    var step: String = "",
    var title: String = "",
    var desc: String = "",
    var imgRes: Int = 0
)
