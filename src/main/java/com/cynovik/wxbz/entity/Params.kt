package com.cynovik.wxbz.entity

/**
 * Shared key strings. Each value is the real key, and a name need not match it: KEY_PAGE_TYPE is
 * "key_select_position" and KEY_TITLE is plain "title".
 */
object Params {
    //类型
    const val KEY_TYPE = "key_type"
    //页面跳转
    const val KEY_INDEX = "key_index"
    //页面跳转
    const val KEY_POSITION = "key_position"
    //标题
    const val KEY_TITLE = "title"
    //名字
    const val KEY_CASE_NAME = "key_case_name"
    //性别
    const val KEY_SEX = "key_sex"
    //阳历时间
    const val KEY_SOLAR_TIME = "key_solar_time"
    //阳历日期
    const val KEY_SOLAR_CALENDAR = "key_solar_calendar"
    //地址
    const val KEY_ADDRESS = "key_address"
    //经度
    const val KEY_LONGITUDE = "key_longitude"
    //纬度
    const val KEY_LATITUDE = "key_latitude"
    //是否是夏令时
    const val KEY_IS_DST = "key_is_dst"
    //信息id
    const val KEY_ID = "key_id"
    //日期
    const val KEY_DATE = "key_date"
    //日期类型
    const val KEY_DATE_TYPE = "key_date_type"
    //日期模型 日柱
    const val KEY_MODEL = "key_model"
    //信息模型 群组
    const val KEY_GROUP_MODEL = "key_group_model"
    //内容
    const val KEY_CONTENT = "key_content"
    //名字
    const val KEY_NAME = "key_name"
    //是否是范例
    const val KEY_IS_EXAMPLE = "key_is_example"
    //页面跳转类型
    const val KEY_PAGE_TYPE = "key_select_position"
    //八字编号
    const val KEY_REPORT_ID = "key_report_id"
    //是否使用八字库
    const val KEY_IS_BA_ZI_LIBRARY = "key_is_ba_zi_library"
    //八字库剩余条数
    const val KEY_REMAIN_COUNT = "key_remain_count"
    //八字库个数
    const val KEY_TOTAL_COUNT = "key_total_count"
    //是否能使用八字
    const val KEY_IS_CAN_USER = "key_is_can_user"
    //是否查询用户的档案id
    const val KEY_IS_CASE_ID = "key_is_case_id"
    //网址
    const val KEY_URL = "key_url"

    const val KEY_IS_SPLIT_ZI_SHI = "key_is_split_zi_shi"


    //支付类型  0帅旺     1格局   2喜   3忌
    const val payType = "PayType"
    //订单网址
    const val orderUrl = "OrderUrl"


    /**
     * Pay type codes, in step with the payType comment: 0 shuai wang, 1 ge ju, 2 xi, 3 ji. Keep
     * both in step if renumbered.
     */
    const val TYPE_SHUAI_WANG = 0
    const val TYPE_GE_JU = 1
    const val TYPE_XI = 2
    const val TYPE_JI = 3
}
