/*
 * Gates a feature behind a VIP check and resumes the screen once access is granted. Each check
 * method either calls onFuncUnlocked at once or stamps its subclass name into
 * AdActivity.currentAdClassName and hands off to VipGate. When an EmptyHolder event arrives on the
 * main thread, only the instance whose class name matches clears the stamp and unlocks. A
 * UserEvent with VIP active calls onVipActive on the stamped screen, and subclasses override these
 * two empty hooks.
 */
package appcore.feature.module.common;

import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;

import com.cynovik.wxbz.ad.AdActivity;
import com.cynovik.wxbz.loginAndVip.model.UserEvent;
import com.cynovik.wxbz.util.FuncEnum;
import com.cynovik.wxbz.util.FuncSwitchUtils;

import org.greenrobot.eventbus.ThreadMode;

import core.framework.base.user.UserSession;
import com.app.common.base.BaseFragment;

public abstract class AdBaseActivity extends BaseFragment {

    public void checkAdOnEntry() {
        FuncSwitchUtils.checkUserVip();
        // remember which screen asked for the ad, so only it reacts when the ad closes
        AdActivity.currentAdClassName = this.getClass().getName();
        VipGate.getInstance().checkVipAndOpen(mActivity);
    }

    public void checkAdForFunc(FuncEnum func) {
        checkAdWithFunc(func,0);
    }

    public void checkAdWithFunc(FuncEnum func,int baseIndex) {
        boolean hasVipPower = FuncSwitchUtils.checkFuncAllowed(func,baseIndex,false);
        if (hasVipPower) {
            onFuncUnlocked();
        } else {
            AdActivity.currentAdClassName = AdBaseActivity.this.getClass().getName();
            VipGate.getInstance().checkVipAndOpen(mActivity);
        }
    }

    public void checkAdWithCode(int usedCount) {
        boolean hasVipPower = FuncSwitchUtils.checkFuncQuota(usedCount,2);
        if (hasVipPower) {
            onFuncUnlocked();
        } else {
            AdActivity.currentAdClassName = AdBaseActivity.this.getClass().getName();
            VipGate.getInstance().checkVipAndOpen(mActivity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(EmptyHolder holder) {
        // Matching is by class name, so any registered instance of the same subclass reacts, and
        // clearing the stamp stops a later event from unlocking again.
        if (AdBaseActivity.this.getClass().getName().equals(AdActivity.currentAdClassName)) {
            AdActivity.currentAdClassName = null;
            onFuncUnlocked();
        }
    }

    public void onFuncUnlocked() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserEvent(UserEvent userEvent) {
        boolean isVipActive = UserSession.getInstance().isVipActive();
        // Unlike adClose, this leaves the stamp set, so a later EmptyHolder can still call
        // onFuncUnlocked.
        if ( isVipActive && AdBaseActivity.this.getClass().getName().equals(AdActivity.currentAdClassName)) {
            onVipActive();
        }

    }

    public void onVipActive() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The @Subscribe handlers only receive events while this instance is registered with
        // EventBus.
        registerEventBus();
    }

}
