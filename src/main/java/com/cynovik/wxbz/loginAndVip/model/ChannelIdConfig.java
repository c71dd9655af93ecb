/*
 * Supplies one fixed channel id string; the private constructor blocks instances.
 */
package com.cynovik.wxbz.loginAndVip.model;

/**
 * 上报给服务器的渠道号（channelId）。
 */
public class ChannelIdConfig {
    private static final String CHANNEL_ID = "official";

    private ChannelIdConfig() {
    }

    public static String getValue() {
        return CHANNEL_ID;
    }
}
