/*
 * Drives app startup under Robolectric against a StandInServer that is started once for the class
 * on a free port. Its base URL reaches the app through the "app.baseUrl" system property, which is
 * set before any activity is built. startApp builds LauncherActivity, checks that it finishes and
 * asks for MainActivity, then builds MainActivity from that same intent and drains the main looper
 * with settle. Each test begins with an empty "reminders" table, so the popup tests decide exactly
 * which reminders exist.
 */
package com.cynovik.wxbz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.cynovik.wxbz.R;
import com.cynovik.wxbz.dialog.NoticeTipsDialog;
import com.cynovik.wxbz.entity.event.EventBusBean;
import com.cynovik.wxbz.fragment.ComposingStickFragment;
import com.cynovik.wxbz.fragment.ToolsFragment;
import com.cynovik.wxbz.receiver.HourChangeReceiver;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import app.main.module.ui.home.HomeFragment;
import app.ui.main.paipan.ComposingStickTabFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;
import standin.server.Store;

/** The start: App, LauncherActivity, MainActivity with its four tabs, and the reminder popup. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shared by every test in the class; created in startServer and stopped in stopServer.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the chosen address is read back through
        // baseUrl.
        server = new StandInServer().start(0);
        // Set in the class setup so the value is in place before startApp builds the first
        // activity in any test.
        System.setProperty("app.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void noReminders() {
        // Clearing before each test means a row inserted by aReminderDueTodayPopsUpAtStart cannot
        // make the popup appear in noReminderNoPopup.
        server.store.table("reminders").clear();
    }

    /**
     * Runs 40 rounds of idling the paused main looper with a 25 ms sleep between them, about one
     * second in all, so work finishing on other threads can post back to the main thread. The
     * final idle runs whatever arrived during the last sleep.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity startApp() throws InterruptedException {
        // setup() takes the launcher through create, start and resume, so any activity it starts
        // on launch is already recorded by its shadow.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the launcher opens the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // Building MainActivity from the captured intent passes on any extras the launcher put
        // into it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    @Test
    public void launcherOpensMainActivityWithTheFourTabs() throws Exception {
        MainActivity main = startApp();
        ViewPager pager = main.findViewById(R.id.pager);
        // The adapter must report four pages; the loop then checks each index against its expected
        // fragment class, in order.
        assertEquals(4, pager.getAdapter().getCount());
        Class<?>[] pages = {ComposingStickFragment.class, ComposingStickTabFragment.class, ToolsFragment.class, HomeFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // instantiateItem returns the fragment for that position; a non-null getView shows
            // that its view was created during setup.
            Object page = pager.getAdapter().instantiateItem(pager, i);
            assertEquals(pages[i], page.getClass());
            assertNotNull("tab " + i + " shows its first screen", ((androidx.fragment.app.Fragment) page).getView());
        }
        boolean tickReceiver = false;
        // Scans every receiver registered on the application. The flag is OR-ed, so one
        // HourChangeReceiver whose filter has ACTION_TIME_TICK is enough.
        for (ShadowApplication.Wrapper wrapper : shadowOf(main.getApplication()).getRegisteredReceivers()) {
            tickReceiver |= wrapper.getBroadcastReceiver() instanceof HourChangeReceiver
                    && wrapper.getIntentFilter().hasAction(Intent.ACTION_TIME_TICK);
        }
        assertTrue("the minute tick receiver is registered", tickReceiver);
    }

    @Test
    public void tabsAndEvent100023SwitchThePage() throws Exception {
        MainActivity main = startApp();
        ViewPager pager = main.findViewById(R.id.pager);
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        // Selecting tab 2 should move the pager to page 2 once the looper has been drained.
        tabs.selectTab(2);
        settle();
        assertEquals(2, pager.getCurrentItem());
        // An EventBusBean with code 100023 and 3 as its second argument is expected to switch the
        // pager to page 3.
        EventBus.getDefault().post(new EventBusBean(100023, 3, null));
        settle();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void aReminderDueTodayPopsUpAtStart() throws Exception {
        Map<String, Object> birthday = new LinkedHashMap<>();
        birthday.put("reminderType", 3);
        birthday.put("reminderName", "生日");
        // birthDay is the current time in milliseconds and inAdvanceDays is 0, so the reminder
        // falls due on the day the test runs.
        birthday.put("birthDay", System.currentTimeMillis());
        birthday.put("inAdvanceDays", 0);
        birthday.put(Store.OWNER, "");
        server.store.insert("reminders", birthday);
        startApp();
        // getLatestDialog returns the dialog shown last, so the popup must be the last dialog
        // opened during startup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeTipsDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noReminderNoPopup() throws Exception {
        startApp();
        // This passes both when no dialog was shown at all (null is never an instance) and when
        // some other dialog was shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof NoticeTipsDialog);
    }
}
