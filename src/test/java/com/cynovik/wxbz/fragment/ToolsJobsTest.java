/*
 * Robolectric tests that drive the app's tool tab (tab index 2 of MainActivity) the way a user
 * would: they tap tool buttons, sign in where a gate asks, and follow each screen the tap starts.
 * Each test first empties the in-process server's users table. Most tests then go through
 * toolsSignedIn, which fills the shared main and tools fields that refreshTools and tool read
 * later. Expected lunar dates and pillars come from the nlf lunar calendar library for the run
 * date, so the assertions hold on any day. VIP is granted with server.markVip followed by
 * refreshTools, so the tab reloads and the app sees the new state.
 */
package com.cynovik.wxbz.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.base.common.adapter.OtherToolsAdapter;
import com.cynovik.wxbz.AppTestBase;
import com.cynovik.wxbz.R;
import com.cynovik.wxbz.activity.AddComposingStickActivity;
import com.cynovik.wxbz.activity.CalendarTabActivity;
import com.cynovik.wxbz.activity.CheckLuckyDayDetailActivity;
import com.cynovik.wxbz.activity.CheckLuckyDayTimeTabActivity;
import com.cynovik.wxbz.activity.CompassNewActivity;
import com.cynovik.wxbz.activity.MainActivity;
import com.cynovik.wxbz.activity.PerpetualCalendarDateDetailActivity;
import com.cynovik.wxbz.activity.WebActivity;
import com.cynovik.wxbz.activity.WebCommonActivity;
import com.cynovik.wxbz.activity.WuYunLiuQiTabActivity;
import com.cynovik.wxbz.entity.OtherToolsModel;
import com.cynovik.wxbz.loginAndVip.ui.LoginPasswordActivity;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import core.framework.base.user.UserSession;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The 工具 tab: calendars, day detail, lucky days, 五运六气, web pages and the compass. */
public class ToolsJobsTest extends AppTestBase {

    /**
     * Set by toolsSignedIn, or directly in the compass test; tests follow the activities started
     * from it.
     */
    private MainActivity main;
    /**
     * Root view of the tab 2 fragment. It stays null until toolsSignedIn (or the compass test)
     * sets it, and refreshTools and tool depend on it.
     */
    private View tools;

    @Before
    public void newAccount() {
        // No user record, with any VIP mark on it, carries over from an earlier test.
        server.store.table("users").clear();
    }

    /** The app started on the 工具 tab, signed in through the gate that {@code buttonId} opens. */
    private void toolsSignedIn(int buttonId) throws Exception {
        main = startApp();
        tools = tab(main, 2).requireView();
        // While signed out, this tap only opens the login screen
        // (calendarAsksSignedOutUserToSignIn checks this), and logIn completes that sign-in. The
        // tool itself is not opened here, so callers tap again.
        click(tools.findViewById(buttonId));
        logIn(main);
    }

    private Activity calendarTab() throws Exception {
        toolsSignedIn(R.id.ivPerpetualCalendar);
        // Second tap, now signed in, starts the calendar; follow returns that started activity.
        click(tools.findViewById(R.id.ivPerpetualCalendar));
        return follow(main);
    }

    private static Lunar lunar(LocalDate date) {
        // Turns a java.time date into the library's lunar date, so expected texts are computed
        // instead of fixed.
        return Solar.fromYmd(date.getYear(), date.getMonthValue(), date.getDayOfMonth()).getLunar();
    }

    private static String nextStarted(Activity from) {
        // Robolectric's getNextStartedActivity takes the intent off the queue, so each call reads
        // the screen started by the latest tap. If nothing was started, getComponent fails on
        // null.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Lays {@code view} out 720 px wide, as tall as it wants, and draws it. */
    private static void draw(View view) {
        // An exact 720 px width with an unspecified height lets the view report its natural
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 720, view.getMeasuredHeight());
        // Bitmap.createBitmap throws on a zero height, so a view measured at 0 still gets a 1 px
        // tall bitmap.
        view.draw(new Canvas(Bitmap.createBitmap(720, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** Pulls the tool list down, as a user refreshes it. */
    private void refreshTools() throws Exception {
        // Reads the listener that setOnRefreshListener stored in SwipeRefreshLayout's private
        // mListener and calls it directly, skipping the pull gesture. This depends on that field
        // name in androidx.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tools.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        // Lets the reload that onRefresh starts finish before the grid is read.
        settle();
    }

    /** The tool with {@code id} in the grid, or null when the grid does not offer it. */
    private View tool(int id) {
        RecyclerView grid = tools.findViewById(R.id.rvOtherTools);
        // A RecyclerView creates view holders only for rows it lays out, and
        // findViewHolderForAdapterPosition gives null otherwise. The grid is therefore laid out
        // 8000 px tall before the lookup.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 8000);
        OtherToolsAdapter adapter = (OtherToolsAdapter) grid.getAdapter();
        List<OtherToolsModel> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                // Adapter positions count header views first. For example, with one header, data
                // index 2 is adapter position 3.
                return grid.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount() + i).itemView;
            }
        }
        // A null result here is what webPagesAreShutForUnpaidAndOpenForVip expects for tool 3
        // before VIP.
        return null;
    }

    @Test
    public void perpetualCalendarShowsEachDaysLunarDateAndPillars() throws Exception {
        Activity calendar = calendarTab();
        assertEquals(CalendarTabActivity.class, calendar.getClass());
        draw(calendar.findViewById(R.id.viewCalendar));
        // First pass checks today. Second pass checks the same date a month on, after one
        // ivNextMonth tap; plusMonths clamps a 31st to the last day of a shorter month.
        for (LocalDate day : new LocalDate[] {LocalDate.now(), LocalDate.now().plusMonths(1)}) {
            String shown = texts(calendar.findViewById(R.id.viewDayDetail));
            Lunar lunar = lunar(day);
            // Expected as 农历 followed by the lunar month, 月, and the lunar day in Chinese.
            assertTrue(shown, shown.contains("农历" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese()));
            // Year, month and day pillars, each followed by its unit and a space.
            assertTrue(shown, shown.contains(lunar.getYearInGanZhi() + "年 " + lunar.getMonthInGanZhi() + "月 " + lunar.getDayInGanZhi() + "日"));
            // Runs at the end of both passes, so the redraw below happens two months on.
            click(calendar, R.id.ivNextMonth);
        }
        draw(calendar.findViewById(R.id.viewCalendar));
    }

    @Test
    public void calendarAsksSignedOutUserToSignIn() throws Exception {
        main = startApp();
        // Signed out, the calendar button starts the password login screen instead of the
        // calendar.
        click(tab(main, 2).requireView().findViewById(R.id.ivPerpetualCalendar));
        assertEquals(LoginPasswordActivity.class.getName(), startedClass(main));
    }

    @Test
    public void personalCalendarShowsTodaysAlmanac() throws Exception {
        Activity calendar = calendarTab();
        ViewPager pager = calendar.findViewById(R.id.viewPager);
        // Page 1 is shown without animation; settle lets the pager create its fragment, and
        // instantiateItem then hands that fragment back.
        pager.setCurrentItem(1, false);
        settle();
        Fragment personal = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(PersonalCalendarFragment.class, personal.getClass());
        draw(personal.requireView().findViewById(R.id.viewPersonCalendar));
        Lunar today = lunar(LocalDate.now());
        String shown = texts(personal.requireView());
        // Lunar month and day, then a full-width comma, then the day pillar.
        assertTrue(shown, shown.contains(today.getMonthInChinese() + "月" + today.getDayInChinese() + "，" + today.getDayInGanZhi() + "日"));
    }

    @Test
    public void aHiddenCaseStaysHiddenWhenACaseIsPickedOnThePersonalCalendar() throws Exception {
        toolsSignedIn(R.id.ivPerpetualCalendar);
        // Adds one case, runs its reading, and closes both screens so the tool tab is in front
        // again.
        AddComposingStickActivity add = addCase(main, "张三", 1990, 5, 15, 10, 30);
        click(add, R.id.tvFortuneTelling);
        confirm();
        close(follow(add));
        close(add);
        // Granting VIP and refreshing before opening the calendar makes the app use the new state,
        // as in the other VIP tests.
        server.markVip(UserSession.getInstance().currentUser.getId(), "1", 30);
        refreshTools();
        click(tools.findViewById(R.id.ivPerpetualCalendar));
        Activity calendar = follow(main);
        ViewPager pager = calendar.findViewById(R.id.viewPager);
        pager.setCurrentItem(1, false);
        settle();
        View personal = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).requireView();
        // Runs main-looper work posted with delays of up to a second before the eye icon is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(personal.findViewById(R.id.iconVisible));
        TextView name = personal.findViewById(R.id.tvCaseName);
        // The eye icon has masked the case name.
        assertEquals("***", name.getText().toString());
        click(personal.findViewById(R.id.tvSelectCase));
        Activity select = follow(calendar);
        // Picks the first case in the case list and commits it; the mask must survive that choice.
        clickItem(select.findViewById(R.id.rvCase), 0, 0);
        click(select, R.id.tvCommit);
        assertEquals("***", name.getText().toString());
    }

    @Test
    public void dayDetailShowsTheDaysAlmanac() throws Exception {
        Activity calendar = calendarTab();
        click(calendar, R.id.viewDayDetail);
        Activity detail = follow(calendar);
        assertEquals(PerpetualCalendarDateDetailActivity.class, detail.getClass());
        Lunar today = lunar(LocalDate.now());
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains(today.getMonthInChinese() + "月" + today.getDayInChinese()));
        assertTrue(shown, shown.contains(today.getDayInGanZhi() + "日"));
        // The library's 彭祖百忌 line for today's day stem.
        assertTrue(shown, shown.contains(today.getPengZuGan()));
    }

    @Test
    public void luckyDayListsTheDaysForAMatter() throws Exception {
        Activity calendar = calendarTab();
        click(calendar, R.id.tvSelectLuckyTime);
        Activity lucky = follow(calendar);
        assertEquals(CheckLuckyDayTimeTabActivity.class, lucky.getClass());
        RecyclerView matters = lucky.findViewById(R.id.rvLuckyDay);
        clickRow(matters, 7); // 姻缘, below the six matters of 热门, opens
        clickItem(matters, 8, R.id.tvName); // its 嫁娶
        Activity days = follow(lucky);
        assertEquals(CheckLuckyDayDetailActivity.class, days.getClass());
        RecyclerView list = days.findViewById(R.id.rvLuckyDay);
        // Polls up to 20 times while the list is empty; if it is still empty after that, the
        // assertion below fails.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 0; i++) {
            settle(); // the server looks through 120 days for the matter
        }
        assertTrue(list.getAdapter().getItemCount() > 0);
        String lunar = ((TextView) list.getChildAt(0).findViewById(R.id.tvLunar)).getText().toString();
        // A limit of -1 keeps trailing empty parts, so the 月 count is the number of parts minus
        // one. For example, 四月廿二 gives 2 parts, so 1, while a text with the month twice gives 2
        // and fails. Without -1, 正月 would split to one part and count 0.
        assertEquals(lunar, 1, lunar.split("月", -1).length - 1); // the lunar month shown once
    }

    @Test
    public void wuYunLiuQiShowsTodayThenThePickedDatesFiveYun() throws Exception {
        toolsSignedIn(R.id.ivPerpetualCalendar);
        click(tools.findViewById(R.id.ivWuYunLiuQi));
        // The tool first shows a tips dialog; its right button goes on to the screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvCommonTipsRight));
        Activity yunQi = follow(main);
        assertEquals(WuYunLiuQiTabActivity.class, yunQi.getClass());
        Lunar today = lunar(LocalDate.now());
        String shown = texts(yunQi.getWindow().getDecorView());
        // Year pillar, then 年, lunar month, 月 and lunar day, with no spaces.
        assertTrue(shown, shown.contains(today.getYearInGanZhi() + "年" + today.getMonthInChinese() + "月" + today.getDayInChinese()));

        click(yunQi, R.id.tvCurrentDate);
        ((DatePicker) ShadowDialog.getLatestDialog()).getWheelLayout().setDefaultValue(DateEntity.target(2024, 6, 1));
        // Moves the picker's wheels to 2024-06-01 and confirms.
        click(((DatePicker) ShadowDialog.getLatestDialog()).getOkView());
        ViewPager pages = yunQi.findViewById(R.id.viewPager);
        Fragment fiveYun = (Fragment) pages.getAdapter().instantiateItem(pages, 2); // 五运图 of 甲辰
        // The stem 甲 pairs with earth and is a yang stem, so the earth yun is in excess.
        assertEquals("土运太过", ((TextView) viewOf(fiveYun, R.id.tvSuiYunValue)).getText().toString());
        // In a 辰 year, 太阳寒水 is the 司天 qi.
        assertEquals("太阳寒水", ((TextView) viewOf(fiveYun, R.id.tvSiTianValue)).getText().toString());
    }

    @Test
    public void webPagesAreShutForUnpaidAndOpenForVip() throws Exception {
        toolsSignedIn(R.id.ivPerpetualCalendar);
        // For an unpaid user the grid does not offer tool 3 at all.
        assertEquals(null, tool(3));
        click(tool(8));
        // Tool 8 is in the grid but starts a screen whose class name holds Vip.
        assertTrue(nextStarted(main).contains("Vip"));

        server.markVip(UserSession.getInstance().currentUser.getId(), "1", 30);
        refreshTools();
        // After VIP and a refresh, tool 3 appears and opens WebActivity, while tool 8 opens
        // WebCommonActivity.
        click(tool(3));
        assertEquals(WebActivity.class.getName(), nextStarted(main));
        click(tool(8));
        assertEquals(WebCommonActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void compassGivesOneFreeUseThenIsShutUntilVip() throws Exception {
        main = startApp();
        tools = tab(main, 2).requireView();
        click(tools.findViewById(R.id.ivLuoPan));
        // Signed out, the first tap opens the compass straight away.
        Activity compass = follow(main);
        assertEquals(CompassNewActivity.class, compass.getClass());
        assertFalse(texts(compass.findViewById(R.id.tvDirection)).isEmpty());

        // The second tap, still signed out, opens the login screen, which logIn completes.
        click(tools.findViewById(R.id.ivLuoPan));
        logIn(main);
        click(tools.findViewById(R.id.ivLuoPan));
        // Signed in but unpaid, the third tap starts a Vip screen and not the compass.
        String gate = nextStarted(main);
        assertNotEquals(CompassNewActivity.class.getName(), gate);
        assertTrue(gate, gate.contains("Vip"));

        server.markVip(UserSession.getInstance().currentUser.getId(), "1", 30);
        refreshTools();
        click(tools.findViewById(R.id.ivLuoPan));
        // After VIP and a refresh, the compass opens again.
        assertEquals(CompassNewActivity.class.getName(), nextStarted(main));
    }
}
