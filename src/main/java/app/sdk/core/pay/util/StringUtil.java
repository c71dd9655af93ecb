/*
 * Static string helpers; the private constructor keeps the class from being instantiated.
 */
package app.sdk.core.pay.util;

public final class StringUtil {

    private StringUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
