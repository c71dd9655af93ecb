/*
 * Holds int tag codes as interface fields, which Java makes public static final, so they are
 * compile-time constants copied into each class that uses them; changing a value needs those
 * classes rebuilt. Codes fall in bands: 99995 to 99999, 10001 to 10009, 14124, and 100010 to
 * 100038.
 */
package com.cynovik.wxbz.entity.event;

public interface EventTagConfig {

    //刷新用户错误
    int TAG_REFRESH_USER_ERROR    = 99997;
    /**
     * Shares the 99995 to 99999 band with the four tags around it.
     */
    int TAG_SWITCH_SUCCESS        = 99996;
    //登录成功
    int TAG_LOGIN_SUCCESS         = 99999;
    //报告支付成功
    int TAG_REPORT_PAY_SUCCESS    = 99995;
    int TAG_FINISH_VIP_ACT        = 99998;

    /**
     * Start of the 10001 to 10009 band; values are not in declaration order, e.g. 10003 is
     * followed by 10009 and then 10005.
     */
    int TAG_SELECT_CASE               = 10001;
    // 合盘排盘成功
    int TAG_SYNASTRY_CHART_CREATE_SUCCESS = 10003;
    int TAG_USER_COMPOSING_CASE_REFRESH           = 10009;
    int TAG_COMPOSING_STICK_COUNT_UPDATE          = 10005;
    int TAG_CS_DEFAULT_TIME_UPDATE                = 10006;
    //小时改变
    int TAG_HOUR_CHANGE                           = 10007;
    int TAG_GROUP_REFRESH                         = 10008;
    int TAG_REFRESH_CS_REPORT_REQUEST                  = 10008;
    int TAG_REFRESH_CS_REPORT_UI                       = 10009;

    /**
     * 定位和定位权限相关
     */
    int TAG_LOCATION_PERMISSION  = 14124;
    /**
     * The six-digit band is numbered out of order, with 100010 declared further down, so read the
     * whole list before choosing a new value.
     */
    int TAG_CANCEL_SEARCH_STATUS = 100011;
    //刷新案例备注
    int TAG_REFRESH_CASE_REMARK  = 100013;

    int TAG_SHARE_H5_IMG                       = 100035;
    int TAG_ADD_LUN_CAI_RECORD                 = 100037;
    int TAG_PERMISSION_LOCATION                = 100010;
    int TAG_REFRESH_DUAN_SHI_NOTE              = 100012;
    int TAG_SOLAR_TIME_SWITCH_CHANGE           = 100016;
    int TAG_MINUTE_CHANGE                      = 100017;
    int TAG_SWITCH_SI_LING                     = 100018;
    int TAG_CS_DETAIL_IS_HOLD_ON               = 100019;
    int TAG_CS_REPORT_GENERATE_SUCCESS         = 100020;
    int TAG_SWITCH_CS_GROUP_ID                 = 100021;
    int TAG_WU_YUN_LIU_QI_DATA_UPDATE          = 100022;
    int TAG_SWITCH_TAB_RECORD                  = 100023;
    int TAG_MODIFY_GAN_ZHI_SET                 = 100024;
    int TAG_MODIFY_CANG_GAN_SET                = 100025;
    int TAG_SET_SHEN_SHA_TYPE                  = 100026;
    int TAG_SET_SHEN_SHA_LOCATION              = 100027;
    int TAG_SET_SHEN_SHA_GAN_ZHI               = 100028;
    int TAG_FINISH_COMPOSING_STICK             = 100032;
    int TAG_NOTICE_CREATE_SUCCESS              = 100031;
    int TAG_TAI_JI_SET_CHANGE                  = 100033;
    int TAG_CS_REPORT_EDIT_SUCCESS             = 100038;
    int TAG_CS_SAVE_LONG_PICTURE               = 100034;
    int TAG_CS_REFRESH_CASE_NAME               = 100036;
    int TAG_TO_QM_REFRESH                      = 100030;

}
