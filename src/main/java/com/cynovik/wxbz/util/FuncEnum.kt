package com.cynovik.wxbz.util

/**
 * The app's gated functions and server switches. [key] is what the server lists in
 * memberLevelEquityList, what usage counters are stored under and what BaZiCommonCreateActivity
 * receives; [value] is the function's name as shown in the VIP tips.
 */
enum class FuncEnum(val key: String, val value: String) {
    FUNC_PAI_PAN_COUNT("func_pai_pan_count", "排盘"),
    FUNC_PAI_PAN_SETTING("func_pai_pan_setting", "排盘设置"),
    FUNC_DOWNLOAD_PAI_PAN("func_download_pai_pan", "排盘下载"),
    FUNC_SHEN_SHA_SETING("func_shen_sha_seting", "神煞设置"),
    FUNC_CANG_GAN_SETING("func_cang_gan_seting", "藏干设置"),
    FUNC_GAN_ZHI_RELATIONS("func_gan_zhi_relations", "干支关系"),
    FUNC_GE_JU("func_ge_ju", "格局"),
    FUNC_SMART_FOUR_PILLARS("func_smart_four_pillars", "智能四柱"),
    FUNC_WU_XING_ZHI_NENG("func_wu_xing_zhi_neng", "五行智能分析"),
    FUNC_CELESTIAL_VIEW("func_celestial_view", "星盘"),
    FUNC_SUI_YUN_LIU_RI("func_sui_yun_liu_ri", "岁运流日"),
    FUNC_ANCIENT_BOOK("func_ancient_book", "古籍"),
    FUNC_PERSON_CALENDER("func_person_calender", "个人日历"),
    FUNC_SHI_CHEN_XIANG_JIE("func_shi_chen_xiang_jie", "时辰详解"),
    FUNC_JI_SHI("func_ji_shi", "吉时"),
    FUNC_LUN_CAI("func_lun_cai", "论财"),
    FUNC_QI_MENG_DUN_JIA("func_qi_meng_dun_jia", "奇门遁甲"),
    FUNC_ZI_WEI_DOU_SHU("func_zi_wei_dou_shu", "紫微斗数"),
    FUNC_BA_ZI_LIBRARY("func_ba_zi_library", "八字库"),
    FUNC_WEN_ZHEN_LIBRARY("func_wen_zhen_library", "问真八字库"),
    FUNC_XING_XIU("func_xing_xiu", "二十八星宿"),
    FUNC_LIU_SHI_SI_GUA("func_liu_shi_si_gua", "六十四卦"),
    FUNC_GAO_JI_LUO_PAN("func_gao_ji_luo_pan", "高级罗盘"),
    SWITCH_UPDATE_VERSION("switch_update_version", "版本更新"),
    SWITCH_OFFICIAL("switch_official", "官网");
}
