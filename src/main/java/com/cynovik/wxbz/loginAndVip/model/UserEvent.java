package com.cynovik.wxbz.loginAndVip.model;

/**
 * 登录状态变化（登录、退出、会员变化）的事件。
 */
public class UserEvent {
}
