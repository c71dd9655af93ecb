package com.cynovik.wxbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynovik.wxbz.activity.AddComposingStickActivity;
import com.cynovik.wxbz.activity.LauncherActivity;
import com.cynovik.wxbz.activity.MainActivity;
import com.cynovik.wxbz.entity.OtherToolsModel;
import com.cynovik.wxbz.loginAndVip.ui.LoginPasswordActivity;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout;
import com.github.gzuliyujiang.wheelpicker.widget.LinkageWheelLayout;

import core.framework.base.user.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The app as a user reaches it: the stand-in server in-process, App, LauncherActivity into
 * MainActivity, and what a click starts. Screens opened here are destroyed after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer().start(0);
        System.setProperty("app.baseUrl", server.baseUrl());
        System.setProperty("app.outsideUrl", server.baseUrl());
        System.setProperty("app.ossEndpoint", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signedOut() throws Exception {
        UserSession.getInstance().currentUser = null;
        // each test is a fresh start of the app: no dialog of an earlier test is still up
        java.lang.reflect.Field dialogShowing = com.cynovik.wxbz.util.FuncSwitchUtils.class.getDeclaredField("dialogShowing");
        dialogShowing.setAccessible(true);
        dialogShowing.setBoolean(null, false);
        // and a new EventBus: the end of a test drops queued main-looper messages, and a
        // MAIN_ORDERED event posted last (e.g. 10005 from onDestroy) leaves the old bus's
        // main-thread poster waiting on a dropped message, so it would never deliver again
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
    }

    /** Lets requests to the stand-in server come back and the main looper run their callbacks. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    /** The screen that {@code from} started last, opened as the system would open it. */
    protected Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return open(type, next);
    }

    /** The screen started last anywhere in the app, opened. */
    protected Activity followApp() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return open(type, next);
    }

    protected static String startedClass(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    protected MainActivity startApp() throws Exception {
        LauncherActivity launcher = open(LauncherActivity.class, null);
        Activity main = follow(launcher);
        assertEquals(MainActivity.class, main.getClass());
        return (MainActivity) main;
    }

    /** Selects tab {@code index} of MainActivity and returns its fragment. */
    protected static Fragment tab(MainActivity main, int index) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(index, false);
        settle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    protected static void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    protected static void click(Activity activity, int id) throws InterruptedException {
        click(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks row {@code position} of a list, or the view {@code childId} inside it (0: the row). */
    protected static void clickItem(RecyclerView list, int position, int childId) throws InterruptedException {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        click(childId == 0 ? row : row.findViewById(childId));
    }

    /** Clicks the shown view under {@code root} whose text is {@code text}. */
    protected static void clickText(View root, String text) throws InterruptedException {
        View view = withText(root, text);
        assertNotNull("a view shows " + text, view);
        click(view);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text shown under {@code view}. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Texts of the dialog shown last, or "" when none shows. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    protected static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? "" : text.toString();
    }

    /** Signs in on the password page that {@code from} opened (the server answers with its latest account, or a new one). */
    protected LoginPasswordActivity logIn(Activity from) throws Exception {
        LoginPasswordActivity login = (LoginPasswordActivity) follow(from);
        type(login, R.id.et_account, "user");
        type(login, R.id.et_password, "secret");
        click(login, R.id.login_policy);
        click(login, R.id.login);
        return login;
    }

    /** Clicks the row at {@code position} (headers count) of a list, laying it out first. */
    protected static void clickRow(androidx.recyclerview.widget.RecyclerView list, int position) throws InterruptedException {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is shown", row);
        click(row.itemView);
    }

    /** Closes a screen this test opened, as leaving it would (onPause to onDestroy). */
    protected void close(Activity activity) throws InterruptedException {
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) {
                opened.remove(c);
                c.pause().stop().destroy();
                break;
            }
        }
        settle();
    }

    /** The showing dialog that holds view {@code id} (a loading tip may have shown after it). */
    protected static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shows view " + id);
    }

    /** Clicks the confirming button of the showing tips dialog. */
    protected static void confirm() throws InterruptedException {
        click(dialogWith(R.id.tvCommonTipsRight).findViewById(R.id.tvCommonTipsRight));
    }

    /** Clicks the row showing {@code text} in the showing bottom menu (a row's 更多 menu). */
    protected static void menu(String text) throws InterruptedException {
        clickText(dialogWith(R.id.llFuncMenuItems).getWindow().getDecorView(), text);
    }

    /** Types {@code text} into field {@code fieldId} of the showing dialog that holds it and clicks its {@code okId}. */
    protected static void fillDialog(int fieldId, String text, int okId) throws InterruptedException {
        Dialog dialog = dialogWith(fieldId);
        ((EditText) dialog.findViewById(fieldId)).setText(text);
        click(dialog.findViewById(okId));
    }

    /** Turns the solar wheel of the open date dialog to the time given and confirms. */
    protected static void pickSolar(int y, int m, int d, int h, int min) throws InterruptedException {
        DatimeEntity value = new DatimeEntity();
        value.setDate(DateEntity.target(y, m, d));
        value.setTime(TimeEntity.target(h, min, 0));
        Dialog picker = dialogWith(R.id.wheelDateTime);
        ((DatimeWheelLayout) picker.findViewById(R.id.wheelDateTime)).setDefaultValue(value);
        click(picker.findViewById(R.id.tvOk));
    }

    /** Turns the address wheel of the open address dialog and confirms. */
    protected static void pickPlace(String province, String city, String county) throws InterruptedException {
        Dialog picker = dialogWith(R.id.wheelLayout);
        ((LinkageWheelLayout) picker.findViewById(R.id.wheelLayout)).setDefaultValue(province, city, county);
        click(picker.findViewById(R.id.tvOk));
    }

    /** Taps tab {@code index} of a segment tab strip. */
    protected static void clickTab(View strip, int index) throws InterruptedException {
        click(((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(index));
    }

    /** The view {@code id} of a fragment's view. */
    protected static <T extends View> T viewOf(Fragment f, int id) {
        return f.requireView().findViewById(id);
    }

    /** Clicks tool {@code id} of the tool grid on tab {@code tabIndex} of MainActivity (0 排盘, 2 工具). */
    protected static void clickTool(MainActivity main, int tabIndex, int id) throws Exception {
        RecyclerView list = tab(main, tabIndex).requireView().findViewById(R.id.rvOtherTools);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        List<?> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (((OtherToolsModel) data.get(i)).getId() == id) {
                clickRow(list, i + adapter.getHeaderLayoutCount());
                return;
            }
        }
        throw new AssertionError("tool " + id + " is not shown");
    }

    /** Starts the app and signs in from the 我的 tab's user card. */
    protected MainActivity signInFromCard() throws Exception {
        MainActivity main = startApp();
        tab(main, 3);
        click(main, R.id.viewUserInfo);
        logIn(main);
        return main;
    }

    /** Starts the app and signs in from the 我的 tab's 个人 entry of its system grid. */
    protected MainActivity signInFromGrid() throws Exception {
        MainActivity main = startApp();
        clickItem(tab(main, 3).requireView().findViewById(R.id.rv_system), 0, 0);
        logIn(main);
        assertTrue(UserSession.getInstance().isLogin());
        return main;
    }

    /** Opens the 记录 tab's add screen, types {@code name} and picks the solar time given. */
    protected AddComposingStickActivity addCase(MainActivity main, String name, int y, int m, int d, int h, int min) throws Exception {
        Fragment records = tab(main, 1);
        click(records.requireView().findViewById(R.id.ivAddRecord));
        AddComposingStickActivity add = (AddComposingStickActivity) follow(main);
        type(add, R.id.etName, name);
        click(add, R.id.tvSelectDate);
        pickSolar(y, m, d, h, min);
        return add;
    }

    /** Signs in through the 记录 tab's edit button and opens its case groups screen. */
    protected Activity openGroups(MainActivity main) throws Exception {
        Fragment records = tab(main, 1);
        click(records.requireView().findViewById(R.id.btn_edit));
        logIn(follow(main));
        click(records.requireView().findViewById(R.id.btn_edit));
        return follow(follow(main));
    }
}
