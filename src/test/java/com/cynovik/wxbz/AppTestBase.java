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
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signedOut() {
        UserSession.getInstance().currentUser = null;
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

    /** Closes one screen as the system does once it is left: paused, stopped, destroyed. */
    protected void close(Activity activity) throws InterruptedException {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                opened.remove(controller);
                controller.pause().stop().destroy();
                settle();
                return;
            }
        }
    }
}
