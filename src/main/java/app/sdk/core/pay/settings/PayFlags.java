/*
 * Process-wide static switches for debugging and logging, both false unless assigned.
 */
package app.sdk.core.pay.settings;

/**
 * 项目配置
 */
public class PayFlags {

    public static boolean debugEnabled;
    public static boolean logEnabled;
}
