package appcore.feature.module.common;

import com.cynovik.wxbz.App;

public class DeviceUtils {

    public static boolean enabled = true;

    // compares against the channel name stored in the string resources
    public static boolean isHuawei() {
        // The match is exact and case-sensitive.
        return "huawei".equals(App.getInstance().getString(2131820646));
    }

    public static boolean isVivo() {
        return "vivo".equals(App.getInstance().getString(2131820646));
    }

}
