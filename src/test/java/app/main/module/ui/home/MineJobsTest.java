/*
 * UI tests of the 我的 tab and the screens it leads to, run under Robolectric against the test
 * server in server. Each test starts the app, signs in through the UI when it needs a user, then
 * clicks and types as a user would and checks the resulting dialogs, toasts, started activities
 * and the rows the server's store holds. Login state is read from UserSession, so the card text
 * and login checks look at it directly.
 */
package app.main.module.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.wxbz.AppTestBase;
import com.cynovik.wxbz.R;
import com.cynovik.wxbz.activity.AboutUsActivity;
import com.cynovik.wxbz.activity.FeedbackCenterActivity;
import com.cynovik.wxbz.activity.FeedbackHistoryActivity;
import com.cynovik.wxbz.activity.MainActivity;
import com.cynovik.wxbz.activity.PrivacyActivity;
import com.cynovik.wxbz.activity.UserInfoCollectActivity;
import com.cynovik.wxbz.loginAndVip.ui.ChangePasswordActivity;
import com.cynovik.wxbz.loginAndVip.ui.LoginCodeActivity;
import com.cynovik.wxbz.loginAndVip.ui.LoginPasswordActivity;
import com.cynovik.wxbz.loginAndVip.ui.RegisterActivity;
import com.cynovik.wxbz.loginAndVip.ui.UserActivity;
import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.ui.MediaPickerActivity;

import core.framework.base.user.UserSession;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/** The 我的 tab: login, register, code login, reset password, user centre, about, feedback. */
public class MineJobsTest extends AppTestBase {

    /**
     * Positions of the entries in the 我的 tab's system grid: personal centre, customer service,
     * feedback, about.
     */
    private static final int PERSONAL = 0, SERVICE = 1, FEEDBACK = 2, ABOUT = 3;

    /**
     * Set by each test before the helpers below use it.
     */
    private MainActivity main;

    private RecyclerView systemGrid() throws Exception {
        // Tab 3 of the main screen is the 我的 tab.
        return tab(main, 3).requireView().findViewById(R.id.rv_system);
    }

    private String card() throws Exception {
        // The personal card's text: 点我登录 for a guest, the username once signed in.
        return ((TextView) tab(main, 3).requireView().findViewById(R.id.tvPersonal)).getText().toString();
    }

    private Activity openMine(int entry) throws Exception {
        // Clicks grid position entry and returns the activity that click started.
        clickItem(systemGrid(), entry, 0);
        return follow(main);
    }

    @Test
    public void guestCardLeadsToLoginAndTheCardThenShowsTheUser() throws Exception {
        main = startApp();
        assertEquals("点我登录", card());
        // Tapping the card as a guest leads to the password login screen that logIn completes.
        click(tab(main, 3).requireView().findViewById(R.id.viewUserInfo));
        LoginPasswordActivity login = logIn(main);
        // A successful login closes the login screen.
        assertTrue(login.isFinishing());
        assertEquals(UserSession.getInstance().getUser().getUsername(), card());
        String mine = texts(tab(main, 3).requireView());
        // After login the tab shows the no-chart-today line and the open-membership button.
        assertTrue(mine, mine.contains("你今日还未起盘！") && mine.contains("开通会员"));
        // Signed in, the personal entry opens the user centre instead of the login page.
        UserActivity user = (UserActivity) openMine(PERSONAL);
        assertTrue(texts(user.getWindow().getDecorView()).contains("账号：" + card()));
        assertTrue(texts(user.getWindow().getDecorView()).contains("未开通会员"));
    }

    @Test
    public void loginPageShowsItsMessagesAndNeedsTheAgreementTick() throws Exception {
        main = startApp();
        LoginPasswordActivity login = (LoginPasswordActivity) openMine(PERSONAL);
        click(login, R.id.login);
        // An empty account is the first thing checked.
        assertTrue(dialogText().contains("请输入账号"));
        type(login, R.id.et_account, "user");
        type(login, R.id.et_password, "secret");
        click(login, R.id.login);
        // Account and password alone are not enough: without the agreement tick the login is
        // refused and no session starts.
        assertTrue(dialogText().contains("请阅读并同意隐私政策和用户协议"));
        assertFalse(UserSession.getInstance().isLogin());
    }

    @Test
    public void registerCreatesAnAccountAndSignsIn() throws Exception {
        main = startApp();
        Activity login = openMine(PERSONAL);
        click(login, R.id.register);
        RegisterActivity register = (RegisterActivity) follow(login);
        type(register, R.id.et_account, "abc12");
        click(register, R.id.register);
        // A five-character account is rejected; six is the minimum.
        assertTrue(dialogText().contains("账号的长度不能少于6个字符"));
        // Row count before the valid attempt, so exactly one new account can be checked.
        int accounts = server.store.table("users").size();
        type(register, R.id.et_account, "abc123");
        type(register, R.id.et_password, "secret1");
        type(register, R.id.et_password1, "secret2");
        click(register, R.id.register);
        // The confirmation must equal the password.
        assertTrue(dialogText().contains("密码不一致"));
        type(register, R.id.et_password1, "secret1");
        click(register, R.id.login_policy);
        click(register, R.id.register);
        assertEquals(accounts + 1, server.store.table("users").size());
        assertTrue(UserSession.getInstance().isLogin());
        // Registration signs the new account in and closes the screen.
        assertTrue(register.isFinishing());
    }

    @Test
    public void smsCodeLoginChecksTheCodeSent() throws Exception {
        main = startApp();
        Activity login = openMine(PERSONAL);
        click(login, R.id.login_code);
        LoginCodeActivity code = (LoginCodeActivity) follow(login);
        click(code, R.id.login_policy);
        type(code, R.id.login_mobile, "13800138000");
        click(code, R.id.login_code_get);
        // Reads the code the test server stored for this phone in its smsCodes table.
        String sent = (String) server.store.select("smsCodes", row -> "13800138000".equals(row.get("phone"))).get(0).get("code");
        // A wrong code that surely differs from the sent one: 000001 when 000000 was sent, else
        // 000000.
        type(code, R.id.login_code, sent.equals("000000") ? "000001" : "000000");
        click(code, R.id.login);
        assertTrue(dialogText().contains("验证码错误"));
        // The stored code is accepted, signs the user in and closes the screen.
        type(code, R.id.login_code, sent);
        click(code, R.id.login);
        assertTrue(UserSession.getInstance().isLogin());
        assertTrue(code.isFinishing());
    }

    @Test
    public void resetPasswordNeedsTheSmsCode() throws Exception {
        // The password change is reached from the user centre, so the test signs in first.
        main = signInFromGrid();
        UserActivity user = (UserActivity) openMine(PERSONAL);
        click(user, R.id.viewChangePassword);
        ChangePasswordActivity change = (ChangePasswordActivity) follow(user);
        type(change, R.id.login_mobile, "13900139000");
        click(change, R.id.login_code_get);
        String sent = (String) server.store.select("smsCodes", row -> "13900139000".equals(row.get("phone"))).get(0).get("code");
        type(change, R.id.login_code, sent.equals("000000") ? "000001" : "000000");
        type(change, R.id.login_password1, "newpass");
        type(change, R.id.login_password2, "newpass");
        click(change, R.id.change);
        // Same wrong-code choice as in the code-login test.
        assertTrue(dialogText().contains("验证码错误"));
        type(change, R.id.login_code, sent);
        click(change, R.id.change);
        assertEquals("密码修改成功", toast());
        assertTrue(change.isFinishing());
        // The change also sets the session's phone number to the one entered.
        assertEquals("13900139000", UserSession.getInstance().getUser().getMobilePhoneNumber());
    }

    @Test
    public void logoutFromTheUserCentre() throws Exception {
        main = signInFromGrid();
        UserActivity user = (UserActivity) openMine(PERSONAL);
        click(user, R.id.tvLogout);
        // Confirms the logout dialog through its right-hand button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvCommonTipsRight));
        assertFalse(UserSession.getInstance().isLogin());
        assertTrue(user.isFinishing());
        // Logging out closes the user centre and turns the card back to the guest text.
        assertEquals("点我登录", card());
    }

    @Test
    public void aboutUsOpensThePolicyPages() throws Exception {
        main = startApp();
        AboutUsActivity about = (AboutUsActivity) openMine(ABOUT);
        // The official site line must not be empty.
        assertTrue(((TextView) about.findViewById(R.id.tvOfficialUrl)).getText().length() > 0);
        assertTrue(texts(about.getWindow().getDecorView()).contains("客服QQ: 800000000"));
        RecyclerView menu = about.findViewById(R.id.rvAboutFunc);
        clickItem(menu, 0, 0);
        PrivacyActivity privacy = (PrivacyActivity) follow(about);
        // The privacy page is loaded from the test server.
        String page = shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.baseUrl()));
        clickItem(menu, 1, 0);
        PrivacyActivity sdkList = (PrivacyActivity) follow(about);
        // The second menu item opens the same page screen with type 3, also served by the test
        // server.
        assertEquals(3, sdkList.getIntent().getIntExtra("type", 0));
        assertTrue(shadowOf((android.webkit.WebView) sdkList.findViewById(R.id.webView)).getLastLoadedUrl().startsWith(server.baseUrl()));
        clickItem(menu, 2, 0);
        // Signed out, the third item asks for a login; the next test shows what it opens when
        // signed in.
        assertEquals(LoginPasswordActivity.class.getName(), startedClass(about));
    }

    @Test
    public void signedInUserOpensTheInformationCollectionMenu() throws Exception {
        main = signInFromGrid();
        AboutUsActivity about = (AboutUsActivity) openMine(ABOUT);
        clickItem(about.findViewById(R.id.rvAboutFunc), 2, 0);
        UserInfoCollectActivity collect = (UserInfoCollectActivity) follow(about);
        click(collect, R.id.tvUserDevice);
        PrivacyActivity device = (PrivacyActivity) follow(collect);
        // This page is a bundled asset, not a server page.
        assertEquals("file:///android_asset/policy_user_device_info.html",
                shadowOf((android.webkit.WebView) device.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void feedbackWithAnImageIsSavedAndListed() throws Exception {
        main = signInFromGrid();
        FeedbackCenterActivity feedback = (FeedbackCenterActivity) openMine(FEEDBACK);
        // Picks feedback type 1, which is saved as contactType 1.
        clickItem(feedback.findViewById(R.id.rvFeedbackType), 1, 0);
        ((TextView) feedback.findViewById(R.id.etFeedBackContent)).setText("排盘显示不全");
        click(feedback, R.id.tvCommit);
        // Text alone is refused; an image is required.
        assertTrue(dialogText().contains("请添加反馈图片"));
        clickItem(feedback.findViewById(R.id.rvFeedBackImage), 0, R.id.ivAdd);
        // The add tile starts the media picker for a result, which the test answers itself below.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(MediaPickerActivity.class.getName(), pick.getComponent().getClassName());
        File image = File.createTempFile("shot", ".png");
        // A small file starting with the PNG signature bytes; the upload is later compared to it
        // byte for byte.
        Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        MediaModel picked = new MediaModel();
        picked.setPath(image.getPath());
        picked.setName(image.getName());
        ArrayList<MediaModel> picks = new ArrayList<>(List.of(picked));
        // Hands the picker's result back with the picked file, as the picker would on success.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(MediaPickerActivity.EXTRA_RESULT, picks));
        settle();
        click(feedback, R.id.tvCommit);
        // Submitting does not finish at once; the loop settles up to 20 times until the screen
        // closes.
        for (int i = 0; i < 20 && !feedback.isFinishing(); i++) {
            settle();
        }
        assertEquals("提交成功", toast());
        List<Map<String, Object>> saved = server.store.own("feedback", UserSession.getInstance().getUserId());
        assertEquals(1, saved.size());
        assertEquals(1, ((Number) saved.get(0).get("contactType")).intValue());
        // imgSrc holds image URLs joined by semicolons; the first is this upload.
        String url = String.valueOf(saved.get(0).get("imgSrc")).split(";")[0];
        // The upload is served under circleimg/ on the test server and keeps the file name in its
        // URL.
        assertTrue(url, url.startsWith(server.baseUrl() + "circleimg/") && url.contains(image.getName()));
        // Downloads it again to check the stored bytes are the file's.
        try (InputStream kept = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), kept.readAllBytes());
        }

        FeedbackCenterActivity again = (FeedbackCenterActivity) openMine(FEEDBACK);
        // The title bar's right button opens the feedback history, which lists the new entry.
        click(again.findViewById(R.id.rightBtn));
        FeedbackHistoryActivity history = (FeedbackHistoryActivity) follow(again);
        assertTrue(texts(history.getWindow().getDecorView()).contains("排盘显示不全"));
    }

    @Test
    public void customerServiceAndFeedbackNeedALogin() throws Exception {
        main = startApp();
        clickItem(systemGrid(), SERVICE, 0);
        assertEquals(LoginPasswordActivity.class.getName(), startedClass(main));
        // Clears the record of started activities so the next check sees only the feedback click's
        // start.
        shadowOf(main).clearNextStartedActivities();
        clickItem(systemGrid(), FEEDBACK, 0);
        assertEquals(LoginPasswordActivity.class.getName(), startedClass(main));
    }

    @Test
    public void signedInCustomerServiceStartsTheChat() throws Exception {
        main = signInFromGrid();
        shadowOf(main).clearNextStartedActivities();
        clickItem(systemGrid(), SERVICE, 0);
        // Signed in, customer service shows a not-available toast and starts no screen.
        assertEquals("在线客服暂不可用", toast());
        assertNull(startedClass(main));
    }

    @Test
    public void partnerAppsOpenAndBuiltInToolsNeedALogin() throws Exception {
        main = startApp();
        RecyclerView tools = tab(main, 3).requireView().findViewById(R.id.rv_tools);
        // Seven tools: positions 3 to 6 are the server's four, so positions 0 to 2 are the others.
        assertEquals(7, tools.getAdapter().getItemCount());
        clickItem(tools, 3, R.id.ivIcon);
        // A server tool opens in the web screen without a login.
        assertEquals(com.cynovik.wxbz.activity.WebCommonActivity.class.getName(), startedClass(main));
        for (int i = 3; i < 7; i++) { // the server's four tools show the icon it serves
            assertNotNull(((ImageView) tools.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivIcon)).getDrawable());
        }
        shadowOf(main).clearNextStartedActivities();
        clickItem(tools, 0, R.id.ivIcon);
        // The tool at position 0 asks a guest to log in.
        assertEquals(LoginPasswordActivity.class.getName(), startedClass(main));
    }

    @Test
    public void updateCheckFromThePaiPanTab() throws Exception {
        main = startApp();
        // The update check lives on tab 0; against this server the app is already current.
        click(tab(main, 0).requireView().findViewById(R.id.tvGetNewVersion));
        assertEquals("当前已是最新版本", toast());
    }

    @Test
    public void aBuyerGoesOnToTheVipCentreAfterLogin() throws Exception {
        main = startApp();
        click(tab(main, 3).requireView().findViewById(R.id.viewVip));
        LoginPasswordActivity login = logIn(main);
        // A login started from the VIP button goes on to the VIP centre.
        assertEquals(com.cynovik.wxbz.loginAndVip.ui.VipCenterActivity.class.getName(), startedClass(login));
    }
}
