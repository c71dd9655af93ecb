/*
 * Asks the App instance whether the build belongs to the official or downly channel.
 */
package common.channel.core.config;

import com.cynovik.wxbz.App;

/**
 * 渠道配置
 */
public final class ChannelConfig {

    private ChannelConfig() {
    }

    /**
     * 是否 official 或 downly 渠道（渠道名来自字符串资源）
     */
    public static boolean isOfficialOrDownlyChannel() {
        return App.getInstance().isOfficialOrDownlyChannel();
    }
}
