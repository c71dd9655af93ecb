package app.main.module.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DecimalUtil {

    /**
     * 提供（相对）精确的减法
     *
     * @param v1 被减数
     * @param v2 减数
     * @param scale 小数点后保留几位
     * @return 差
     */
    public static double subtract(double v1, double v2, int scale) {

        BigDecimal b1 = null;

        // Going through Double.toString keeps the shortest decimal form, so 0.1 stays exactly 0.1
        // instead of its long binary expansion.
        b1 = new BigDecimal(Double.toString(v1));

        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // Rounds half up at the given scale, e.g. 1.005 - 0 with scale 2 gives 1.01; converting
        // back to double can bring binary error back.
        return b1.subtract(b2)
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .doubleValue();

    }

    /**
     * 提供（相对）精确的两个小数相乘
     *
     * @param v1 乘数
     * @param v2 被乘数
     * @param scale 小数点后保留几位
     * @return 积
     */
    public static double multiply2(double v1, double v2, int scale) {

        BigDecimal b1 = null;

        b1 = new BigDecimal(Double.toString(v1));

        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.multiply(b2)
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .doubleValue();

    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double divide2(double v1, double v2, int scale) {

        // Only the scale is checked; a zero divisor still throws ArithmeticException from divide.
        if (scale < 0) {
            throw new IllegalArgumentException("Parameter error");
        }

        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    /**
     * 保留一位小数的字符串
     */
    public static String formatOneDecimal(double value) {
        // "#.0" drops the leading zero and uses half-even rounding, e.g. 0.5 gives ".5" and 0.25
        // gives ".2".
        DecimalFormat format = new DecimalFormat("#.0");
        return format.format(value);
    }

    /**
     * 保留两位小数的字符串
     */
    public static String formatTwoDecimals(double value) {
        // Trailing zeros are dropped, so 2.50 gives "2.5" and 3.0 gives "3".
        DecimalFormat format = new DecimalFormat("#.##");
        return format.format(value);
    }

    /**
     * 相减运算(保持精度)
     *
     * @param v1 被减数
     * @param v2 减数
     * @param scale 保留几位小数
     * @return 两个参数的差
     */
    public static String subtractToPlainString(double v1, double v2, int scale) {

        BigDecimal b1 = new BigDecimal(Double.toString(v1));

        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // toPlainString keeps trailing zeros and never uses exponent form, e.g. 5.0 - 2.0 with
        // scale 2 gives "3.00".
        return b1.subtract(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

}
