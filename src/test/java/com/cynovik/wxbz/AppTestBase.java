package com.cynovik.wxbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import com.cynovik.wxbz.activity.LauncherActivity;
import com.cynovik.wxbz.activity.MainActivity;
import com.cynovik.wxbz.loginAndVip.ui.LoginPasswordActivity;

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
}
