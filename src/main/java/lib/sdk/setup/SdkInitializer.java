package lib.sdk.setup;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * Sets up the third-party SDKs that App does not start itself: the utility library that
 * FuncSwitchUtils reads the top activity from.
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Application application) {
        Utils.init(application);
    }
}
