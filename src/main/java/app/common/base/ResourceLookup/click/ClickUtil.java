/*
 * Flags a click as fast when it comes at most 400 ms after the previous one, tracked in one static
 * timestamp shared by all callers.
 */
package app.common.base.ResourceLookup.click;

public class ClickUtil {
    public static long lastClickTime = 0;

    //不超过400毫秒为快速点击
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime > 400) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }
}
