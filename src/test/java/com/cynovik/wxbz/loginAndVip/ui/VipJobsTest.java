/*
 * Robolectric tests of the VIP flows: the member centre with its plans, coupon and exit offer; a
 * purchase that is cancelled and leaves the order unpaid; the pay sheet reached from a gated tool;
 * a member granted by the test server; a lapsed member; and a used-up free quota. Each test signs
 * in on a new account with signedIn. centre reaches the VIP centre from tab 3 of MainActivity.
 * Test-side state changes go to the in-process server (markVip, direct edits to user records) or
 * to local stores (LitePal coupons, FuncUsageStore), and the app is restarted or refreshed to pick
 * them up.
 */
package com.cynovik.wxbz.loginAndVip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cynovik.wxbz.AppTestBase;
import com.cynovik.wxbz.R;
import com.cynovik.wxbz.activity.BaZiCommonCreateActivity;
import com.cynovik.wxbz.activity.MainActivity;
import com.cynovik.wxbz.activity.WebCommonActivity;
import com.cynovik.wxbz.dialog.BuyExitCouponTipsDialog;
import com.cynovik.wxbz.loginAndVip.model.CouponModel;
import com.cynovik.wxbz.util.FuncEnum;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

import app.main.module.util.FuncUsageStore;
import core.framework.base.user.UserSession;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowDialog;

/** VIP: the centre, the pay sheet and privileges, the billing stand-in (unpaid), VIP state and the gates. */
public class VipJobsTest extends AppTestBase {

    /** Each test signs in as a new account that never paid. */
    @Before
    public void newAccount() {
        // Only users are cleared. Orders from earlier tests can remain, so the purchase test reads
        // the last order rather than the only one.
        server.store.table("users").clear();
    }

    /** Starts the app and signs in from the 我的 tab's user card. */
    private MainActivity signedIn() throws Exception {
        MainActivity main = signInFromCard();
        // Fails here if sign-in did not take, instead of at a later unrelated step.
        assertTrue(UserSession.getInstance().isLogin());
        return main;
    }

    private VipCenterActivity centre(MainActivity main) throws Exception {
        tab(main, 3);
        click(main, R.id.viewVip);
        // The cast fails if the card starts any other screen, such as a login.
        return (VipCenterActivity) follow(main);
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void vipCardOpensTheCentreWithPlansActivityCouponsAndExitOffer() throws Exception {
        VipCenterActivity centre = centre(signedIn());
        assertEquals(3, ((RecyclerView) centre.findViewById(R.id.rvVipConfig)).getAdapter().getItemCount());
        assertTrue(texts(centre.getWindow().getDecorView()).contains("无限次排盘"));
        assertEquals("新人开通会员优惠：", shown(centre, R.id.tvActivityTitle));
        // Plan price before any coupon.
        assertEquals("98.00", shown(centre, R.id.tvTotalPrice));
        assertEquals("点击领取优惠劵，最高享0元购", shown(centre, R.id.tvCouponDesc));

        click(centre, R.id.viewCoupon);
        assertEquals("20优惠券立减20", shown(centre, R.id.tvCouponDesc));
        // The claimed 20 coupon takes 98.00 down to 78.00.
        assertEquals("78.00", shown(centre, R.id.tvTotalPrice));
        // Claiming stores the coupons locally through LitePal; two records are expected after it.
        assertEquals(2, LitePal.findAll(CouponModel.class).size());

        centre.onBackPressed();
        settle();
        // Backing out of the centre shows the exit coupon dialog instead of simply leaving.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyExitCouponTipsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPurchaseEndsUnpaidAndTheGateStaysShut() throws Exception {
        MainActivity main = signedIn();
        VipCenterActivity centre = centre(main);
        click(centre, R.id.openVip);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意并购买");
        // The agreement dialog starts H5PayActivity for a result. Peeking leaves the intent
        // queued, so follow can still open it.
        Intent cashier = shadowOf(centre).peekNextStartedActivityForResult().intent;
        assertEquals(H5PayActivity.class.getName(), cashier.getComponent().getClassName());
        assertTrue(cashier.getStringExtra("OrderUrl").contains("pay/cashier?orderNo="));
        Activity pay = follow(centre);
        close(pay);
        // Returns RESULT_CANCELED on the same intent, so the centre handles the cashier closing
        // without payment.
        shadowOf(centre).receiveResult(cashier, Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(dialogText().contains("支付未完成"));
        assertFalse(UserSession.getInstance().isVip());
        // The newest order on the server stays unpaid.
        assertEquals("unpaid", server.store.table("orders").get(server.store.table("orders").size() - 1).get("state"));

        clickTool(main, 2, 8);
        // Still unpaid, tool 8 of tab 2 leads to the pay sheet.
        assertEquals(VipPayActivity.class.getName(), startedClass(main));
    }

    @Test
    public void aGatedToolOpensThePaySheetThenPrivilegesAndPayWay() throws Exception {
        MainActivity main = signedIn();
        clickTool(main, 2, 8);
        VipPayActivity sheet = (VipPayActivity) follow(main);
        assertEquals("年度会员直降：70", shown(sheet, R.id.tvVipDesc));

        click(sheet, R.id.tvVipContentMore);
        VipPrivilegeActivity privileges = (VipPrivilegeActivity) follow(sheet);
        assertTrue(texts(privileges.getWindow().getDecorView()).contains("无限次排盘"));
        click(privileges, R.id.buyKnowRead);
        click(privileges, R.id.openVip);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝支付");
        // Choosing 支付宝支付 in the pay-way dialog sends PayType alipay to the cashier.
        Intent cashier = shadowOf(privileges).peekNextStartedActivityForResult().intent;
        assertEquals("alipay", cashier.getStringExtra("PayType"));
    }

    @Test
    public void aMemberMarkedByTheTestPassesTheGate() throws Exception {
        signedIn();
        assertTrue(server.markVip(UserSession.getInstance().getUserId(), "4", 365));
        // The app is started again so it reads the membership the server now holds.
        MainActivity main = startApp();
        assertTrue(UserSession.getInstance().isVip());
        clickTool(main, 2, 8);
        assertEquals(WebCommonActivity.class.getName(), startedClass(main));
        tab(main, 3);
        // For a member, the ivVip view reads 会员中心.
        assertEquals("会员中心", shown(main, R.id.ivVip));

        // 记录 → 名人八字 goes beyond the first dynasty
        Fragment records = tab(main, 1);
        clickTab(viewOf(records, R.id.tab), 1);
        ViewPager recordPages = viewOf(records, R.id.viewPager);
        Fragment dynasties = (Fragment) recordPages.getAdapter().instantiateItem(recordPages, 1);
        clickTab(viewOf(dynasties, R.id.tabLayout), 2);
        // Inner tab 2 of the 名人八字 page is selected.
        assertEquals(2, ((ViewPager) viewOf(dynasties, R.id.viewPager)).getCurrentItem());

        // 工具 → 万年历 → 选吉时: its date opens the picker and takes the date picked
        click(tab(main, 2).requireView().findViewById(R.id.ivPerpetualCalendar));
        Activity calendar = follow(main);
        click(calendar, R.id.tvSelectLuckyTime);
        ViewPager lucky = follow(calendar).findViewById(R.id.viewPager);
        // Opens page 1 of the lucky-time screen, then fetches its fragment.
        lucky.setCurrentItem(1);
        Fragment hours = (Fragment) lucky.getAdapter().instantiateItem(lucky, 1);
        settle();
        click(viewOf(hours, R.id.tvCurrentDate));
        DatePicker picker = (DatePicker) ShadowDialog.getLatestDialog();
        picker.getWheelLayout().setDefaultValue(DateEntity.target(2030, 1, 2));
        click(picker.getOkView());
        // The chosen date is shown as year, month and day joined by dots, with zero padding.
        assertEquals("2030.01.02", ((TextView) viewOf(hours, R.id.tvCurrentDate)).getText().toString());
    }

    @Test
    public void aLapsedMemberIsSignedOutWithTheExpiryNotice() throws Exception {
        signedIn();
        String user = UserSession.getInstance().getUserId();
        server.markVip(user, "1", 30);
        // Moves the expiry to yesterday in the stored user record, in ISO yyyy-MM-dd form, so the
        // membership has lapsed.
        server.store.find("users", user).put("_vipUntil", LocalDate.now().minusDays(1).toString());
        MainActivity main = startApp();
        tab(main, 2);
        assertTrue(dialogText(), dialogText().contains("您的会员已失效，请重新开通"));
        // On reaching tab 2 after the restart, the app shows the expiry notice and ends the
        // session.
        assertFalse(UserSession.getInstance().isLogin());
        Dialog notice = ShadowDialog.getLatestDialog();
        click(notice.findViewById(R.id.tvCommonTipsRight));
    }

    @Test
    public void aUsedUpFreeQuotaSendsTheUserToTheGate() throws Exception {
        MainActivity main = signedIn();
        // After one recorded use, creating a chart is refused, as the toast below shows.
        FuncUsageStore.INSTANCE.recordUse(FuncEnum.FUNC_PAI_PAN_COUNT);
        clickTool(main, 2, 7);
        BaZiCommonCreateActivity create = (BaZiCommonCreateActivity) follow(main);
        click(create, R.id.tvGetCurrentTime);
        click(create, R.id.tvConfirm);
        assertEquals("今日免费解读已毕，明日再续新缘。", toast());
        // The refusal also starts the pay sheet from the create screen.
        assertEquals(VipPayActivity.class.getName(), startedClass(create));
    }
}
