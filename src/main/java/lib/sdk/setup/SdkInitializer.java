package lib.sdk.setup;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.nlf.calendar.I18n;

/**
 * Sets up the third-party SDKs that App does not start itself: the utility library that
 * FuncSwitchUtils reads the top activity from, and the calendar library's names (LunarUtil used
 * before any of its date classes would otherwise give raw keys such as {dz.hai}).
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Application application) {
        Utils.init(application);
        I18n.init();
    }
}
