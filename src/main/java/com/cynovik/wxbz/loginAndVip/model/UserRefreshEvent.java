package com.cynovik.wxbz.loginAndVip.model;

/**
 * 刷新用户信息开始与结束时发出的事件。
 */
public class UserRefreshEvent {
}
