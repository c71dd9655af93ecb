/*
 * Routes a user toward access for a gated feature. A logged-out user goes to the login screen, and
 * a logged-in user whose VIP state is not 2 goes to a purchase screen while the feature switch is
 * on. Anyone else gets an EmptyHolder event that the waiting screen treats as unlock. The login
 * and purchase paths post nothing, and the instance is held only weakly and rebuilt on demand.
 */
package appcore.feature.module.common;

import android.content.Context;

import com.cynovik.wxbz.loginAndVip.model.VipConfigModel;
import com.cynovik.wxbz.loginAndVip.ui.LoginIndexActivity;
import com.cynovik.wxbz.loginAndVip.ui.VipCenterActivity;
import com.cynovik.wxbz.loginAndVip.ui.VipPayActivity;
import com.cynovik.wxbz.util.FuncSwitchUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import core.framework.base.user.UserSession;
import appcore.feature.module.config.VipConfigCache;

public class VipGate {

    public static WeakReference<VipGate> instanceRef = new WeakReference<>(null);

    public static VipGate getInstance() {
        VipGate instance = instanceRef.get();
        if (instance==null) {
            instance = new VipGate();
            instanceRef = new WeakReference<>(instance);
        }
        return instance;
    }

    public final void goToNextPage() {
        EventBus.getDefault().post(new EmptyHolder());
    }

    public void checkVipAndOpen(Context context) {

        // With no context nothing can be started, so access is granted by posting the event
        // directly.
        if (context==null) {
            goToNextPage();
            return;
        }

        boolean isVip = UserSession.getInstance().isLoggedIn();
        if (!isVip) {
            LoginIndexActivity.start(context,false);
            return ;
        }
        boolean vipOpen = UserSession.getInstance().getVipState()==2;

        if (!vipOpen && FuncSwitchUtils.isFuncSwitchOn()) {

            VipConfigModel vipDay = VipConfigCache.getVipConfig();

            // A null config or an empty price list falls back to the VIP center.
            if (vipDay != null && !vipDay.getVipPriceList().isEmpty()) {
                VipPayActivity.start(context);
            } else {
                VipCenterActivity.start(context);
            }

        } else {
            goToNextPage();
        }
    }

}
