package app.sdk.core.pay.util;

/**
 * 字符串工具（支付回执用）。
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** null 或长度为 0 的字符串为空。 */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
