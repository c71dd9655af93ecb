/*
 * Maps a membership type code string to its display name, returning the not-subscribed label for
 * anything unlisted.
 */
package common.account.base.util;

import android.text.TextUtils;

/**
 * 获取会员名称
 */
public class MemberTypeUtil {

    public static String getMemberTypeName(String memberType) {
        // A null code would make the string switch throw NullPointerException, so null and empty
        // both become "", which matches no case.
        if (TextUtils.isEmpty(memberType)) {
            memberType = "";
        }
        switch (memberType) {
            case "0":
                return "永久会员";

            case "1":
                return "月度会员";

            case "2":
                return "季度会员";

            case "3":
                return "6个月会员";

            case "4":
                return "年度会员";

            case "5":
                return "2年会员";

            case "6":
                return "3年会员";

            case "7":
                return "次卡";

            case "8":
                return "天卡";
        }
        // Reached for "", null, or any code outside "0" to "8", such as "9" or " 1".
        return "未开通会员";
    }
}
