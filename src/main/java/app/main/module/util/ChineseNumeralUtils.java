package app.main.module.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class ChineseNumeralUtils {

	/**
	 * 将用分隔符分割的数字字符串中的阿拉伯数字转换为中文数字
	 * @param code  阿拉伯数字字符串
	 * @param split 分隔符
	 */
	public static String replaceDigitsWithChinese(String code, String split) {
		// The index equals the digit value.
		String[] nums = {"〇", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
		String[] numStr = code.split(split);

		for (int i = 0; i < numStr.length; i++) {
			String s = numStr[i];
			if (!TextUtils.isEmpty(s)) {
				try {
					// Only segments "0" to "9" map; other segments throw and stay unchanged. s is
					// replaced only where it stands as a whole segment. For example, "1-2" split on
					// "-" gives "一-二".
					code = code.replaceAll("(^|(?:" + split + "))" + Pattern.quote(s) + "(?=(?:" + split + ")|$)",
							"$1" + nums[Integer.parseInt(s)]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return code;
	}

}
