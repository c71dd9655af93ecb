/*
 * Drives chart creation through the UI on top of AppTestBase. It covers the first tab's form, the
 * records tab's add-case screen behind login, a tool's create screen that ends in
 * ZiWeiDouShuDetailActivity, and case groups. The form is exercised through its date picker in
 * solar, lunar and four-pillar modes, plus birthplace and daylight saving. Pickers are worked
 * through helpers such as pickSolar, pickPlace and dialogWith. Charts are checked by their visible
 * text, where the four pillars appear as eight lines (stem, then branch) for year, month, day and
 * hour. Saved data is checked in the server's "cases", "ziwei" and "caseGroups" tables.
 */
package com.cynovik.wxbz.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.wxbz.AppTestBase;
import com.base.common.adapter.OtherToolsAdapter;
import com.cynovik.wxbz.R;
import com.cynovik.wxbz.activity.AddComposingStickActivity;
import com.cynovik.wxbz.activity.BaZiCommonCreateActivity;
import com.cynovik.wxbz.activity.ComposingStickDetailTabActivity;
import com.cynovik.wxbz.activity.MainActivity;
import com.cynovik.wxbz.activity.TypeActivity;
import com.cynovik.wxbz.activity.ZiWeiDouShuDetailActivity;
import com.cynovik.wxbz.view.lunarcalender.LunarCalenderWheelLayout;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** A BaZi chart from the 排盘 tab, a saved case from the records, a tool's create screen, case groups. */
public class ComposingStickJobsTest extends AppTestBase {

    @Test
    public void paiPanTabChartsASolarBirthWithItsTrueSolarTime() throws Exception {
        MainActivity main = startApp();
        ComposingStickFragment f = (ComposingStickFragment) tab(main, 0);
        ((EditText) viewOf(f, R.id.etName)).setText("张三");
        click(viewOf(f, R.id.tvSelectDate));
        // The birthplace is chosen after the date, so the form can show a true solar time for that
        // place.
        pickSolar(1990, 5, 15, 10, 30);
        click(viewOf(f, R.id.tvBirthAddress));
        pickPlace("广东省", "广州市", "天河区");
        String form = texts(f.requireView());
        assertTrue(form, form.contains("广东省广州市天河区"));
        // 113.36° E is about 27 minutes behind the zone's meridian.
        assertTrue(form, form.contains("真太阳时:1990-05-15 10:0"));
        click(viewOf(f, R.id.tvFortuneTelling));
        Activity chart = follow(main);
        assertEquals(ComposingStickDetailTabActivity.class, chart.getClass());
        String shown = texts(chart.getWindow().getDecorView());
        // Taking about 27 minutes off 10:30 for longitude gives about 10:03; the extra minutes fit
        // the equation of time in mid May. The form check above fixes only "10:0".
        assertTrue(shown, shown.contains("真太阳时：1990年05月15日 10:07"));
        assertTrue(shown, shown.contains("地区：广东省广州市天河区"));
        // Pillars 庚午 year, 辛巳 month, 庚辰 day and 辛巳 hour; 10:07 falls in the 09–11 巳 hour.
        assertTrue(shown, shown.contains("庚\n午\n辛\n巳\n庚\n辰\n辛\n巳\n"));
    }

    @Test
    public void daylightSavingWithoutABirthplaceChartsAnHourEarlier() throws Exception {
        MainActivity main = startApp();
        ComposingStickFragment f = (ComposingStickFragment) tab(main, 0);
        click(viewOf(f, R.id.tvSelectDate));
        ((CompoundButton) dialogWith(R.id.switchDST).findViewById(R.id.switchDST)).setChecked(true);
        pickSolar(1990, 5, 16, 9, 10);
        click(viewOf(f, R.id.tvFortuneTelling));
        String shown = texts(follow(main).getWindow().getDecorView());
        assertTrue(shown, shown.contains("庚\n午\n辛\n巳\n辛\n巳\n壬\n辰\n")); // 08:10, not 癸巳 of 09:10
        List<Map<String, Object>> cases = server.store.table("cases");
        // cases only grows, so its last row is the case this chart just saved, and it must carry
        // isDst 1.
        assertEquals(1, cases.get(cases.size() - 1).get("isDst"));
    }

    @Test
    public void theTodayButtonTurnsTheSolarWheelToToday() throws Exception {
        MainActivity main = startApp();
        ComposingStickFragment f = (ComposingStickFragment) tab(main, 0);
        click(viewOf(f, R.id.tvSelectDate));
        pickSolar(1990, 5, 16, 9, 10);
        click(viewOf(f, R.id.tvSelectDate)); // opens on 1990
        Dialog picker = dialogWith(R.id.tvSelectToday);
        click(picker.findViewById(R.id.tvSelectToday));
        click(picker.findViewById(R.id.tvOk));
        String shown = ((TextView) viewOf(f, R.id.tvSelectDate)).getText().toString();
        // startsWith is used because the field carries a time after the date.
        assertTrue(shown, shown.startsWith(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"))));
    }

    @Test
    public void aLunarBirthGivesItsOwnPillars() throws Exception {
        MainActivity main = startApp();
        ComposingStickFragment f = (ComposingStickFragment) tab(main, 0);
        ((EditText) viewOf(f, R.id.etName)).setText("李四");
        click(viewOf(f, R.id.tvSelectDate));
        Dialog picker = dialogWith(R.id.wheelLunarDateTime);
        // Tab 1 of tabCalendarType switches the picker to the lunar wheel used below.
        clickTab(picker.findViewById(R.id.tabCalendarType), 1);
        LunarCalenderWheelLayout wheel = picker.findViewById(R.id.wheelLunarDateTime);
        // Settles up to 20 times, stopping early once the first wheel holds at least 100 entries.
        for (int i = 0; i < 20 && wheel.getFirstWheelView().getData().size() < 100; i++) {
            settle(); // the wheel's years (1923-2090) are read from the assets in the background
        }
        // The first day of the leap fifth month of 1990, at 08:00.
        wheel.setDefaultValue("1990年", "闰五月", "初一", "8点", "0分");
        click(picker.findViewById(R.id.tvOk));
        assertTrue(texts(f.requireView()), texts(f.requireView()).contains("1990年闰五月初一 08:00"));
        click(viewOf(f, R.id.tvFortuneTelling));
        Activity chart = follow(main);
        String shown = texts(chart.getWindow().getDecorView());
        // 庚午 year, 壬午 month, 己未 day, and 戊辰 hour for 08:00 in the 07–09 辰 hour on a 己 day.
        assertTrue(shown, shown.contains("庚\n午\n壬\n午\n己\n未\n戊\n辰\n"));
    }

    @Test
    public void fourPillarsListTheirDates() throws Exception {
        MainActivity main = startApp();
        ComposingStickFragment f = (ComposingStickFragment) tab(main, 0);
        click(viewOf(f, R.id.tvSelectDate));
        Dialog picker = dialogWith(R.id.rvSiZhuDate);
        // Tab 2 is the four-pillar input; committing it unchanged asks for the dates that match
        // its current pillars.
        clickTab(picker.findViewById(R.id.tabCalendarType), 2);
        click(picker.findViewById(R.id.tvInputCommit));
        RecyclerView dates = picker.findViewById(R.id.rvSiZhuDate);
        for (int i = 0; i < 20 && dates.getAdapter().getItemCount() == 0; i++) {
            settle();
        }
        // On failure the toast is printed, which may explain why no dates came back.
        assertTrue(toast(), dates.getAdapter().getItemCount() > 0);
        // Measuring and laying out by hand makes the RecyclerView create its child views; without
        // this, getChildAt(0) has nothing to return.
        dates.measure(0, 0);
        dates.layout(0, 0, 1000, 2000);
        click(dates.getChildAt(0));
        String form = texts(f.requireView());
        assertTrue(form, form.contains("甲子 乙亥 丙辰 戊子"));
    }

    @Test
    public void chartingWithoutATimeShowsTheCodesWarning() throws Exception {
        MainActivity main = startApp();
        ComposingStickFragment f = (ComposingStickFragment) tab(main, 0);
        ((EditText) viewOf(f, R.id.etName)).setText("王五");
        click(viewOf(f, R.id.tvFortuneTelling));
        // No date or pillars were chosen, so charting must stop with this toast.
        assertEquals("请选择日期或者四柱", toast());
    }

    @Test
    public void recordsAddACaseAfterLoginAndSaveItIntoItsGroup() throws Exception {
        MainActivity main = startApp();
        AddComposingStickActivity add = addCase(main, "赵六", 1990, 5, 15, 10, 30);
        // The first tap comes before login. After logIn, the second tap must start nothing yet: a
        // confirmation has to be accepted first. The message shows any dialog text and toast on
        // failure.
        click(add, R.id.tvFortuneTelling);
        logIn(add);
        click(add, R.id.tvFortuneTelling);
        assertEquals(dialogText() + toast(), null, startedClass(add));
        confirm();
        Activity chart = follow(add);
        assertEquals(ComposingStickDetailTabActivity.class, chart.getClass());
        List<Map<String, Object>> cases = server.store.table("cases");
        assertTrue(cases.toString(), cases.toString().contains("赵六"));
    }

    @Test
    public void aToolsCreateScreenHandsTheNewCaseToZiWei() throws Exception {
        MainActivity main = startApp();
        ComposingStickFragment f = (ComposingStickFragment) tab(main, 0);
        RecyclerView tools = (RecyclerView) viewOf(f, R.id.rvOtherTools);
        OtherToolsAdapter adapter = (OtherToolsAdapter) tools.getAdapter();
        // Adapter positions include the header views but getItem does not, so the header count is
        // subtracted when reading an item. The loop walks on to the tool whose id is 7.
        int position = adapter.getHeaderLayoutCount();
        while (adapter.getItem(position - adapter.getHeaderLayoutCount()).getId() != 7) {
            position++;
        }
        // Scrolling and settling lays out the target row, so findViewByPosition can return its
        // view.
        tools.scrollToPosition(position);
        settle();
        click(tools.getLayoutManager().findViewByPosition(position));
        BaZiCommonCreateActivity create = (BaZiCommonCreateActivity) follow(main);
        type(create, R.id.etName, "孙七");
        click(create, R.id.tvSelectDate);
        pickSolar(1990, 5, 15, 10, 30);
        click(create, R.id.tvConfirm);
        // Same pattern as the records test: the first tvConfirm comes before login, and the second
        // must start ZiWeiDouShuDetailActivity.
        logIn(create);
        click(create, R.id.tvConfirm);
        assertEquals(dialogText() + toast(), ZiWeiDouShuDetailActivity.class.getName(), startedClass(create));
        Activity ziWeiChart = follow(create);
        assertEquals(ZiWeiDouShuDetailActivity.class, ziWeiChart.getClass());
        assertTrue(server.store.table("ziwei").toString().contains("孙七"));
    }

    @Test
    public void caseGroupsAreAddedAndDeleted() throws Exception {
        MainActivity main = startApp();
        TypeActivity groups = (TypeActivity) openGroups(main);
        click(groups, R.id.btn_add);
        fillDialog(R.id.etTypeDialogName, "家人", R.id.tvTypeDialogConfirm);
        RecyclerView list = groups.findViewById(R.id.rvType);
        assertTrue(texts(list), texts(list).contains("家人"));
        assertTrue(server.store.table("caseGroups").toString().contains("家人"));
        // Keeps the last child whose text contains "家人".
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("家人")) {
                row = list.getChildAt(i);
            }
        }
        // btn_edit opens a confirmation dialog with tvTypeDialogContent; confirming it removes the
        // group from both the list and the server.
        click(row.findViewById(R.id.btn_edit));
        click(dialogWith(R.id.tvTypeDialogContent).findViewById(R.id.tvTypeDialogConfirm));
        assertFalse(texts(list), texts(list).contains("家人"));
        assertFalse(server.store.table("caseGroups").toString().contains("家人"));
    }

    @Test
    public void anEmptyGroupNameIsRefused() throws Exception {
        MainActivity main = startApp();
        TypeActivity groups = (TypeActivity) openGroups(main);
        click(groups, R.id.btn_add);
        // Confirms with the name field left empty.
        click(dialogWith(R.id.tvTypeDialogConfirm).findViewById(R.id.tvTypeDialogConfirm));
        assertEquals("请输入分组名称", toast());
    }

    @Test
    public void theSecondChartOfTheDayHitsTheVipGateForAFreeUser() throws Exception {
        MainActivity main = startApp();
        Fragment records = tab(main, 1);
        // Two charts in a row for the same user. The first logs in, confirms, and closes its
        // chart. The second must land on a screen whose class name contains "Vip".
        for (int chart = 0; chart < 2; chart++) {
            click(records.requireView().findViewById(R.id.ivAddRecord));
            AddComposingStickActivity add = (AddComposingStickActivity) follow(main);
            click(add, R.id.tvSelectDate);
            pickSolar(1990, 5, 15, 10, 30);
            click(add, R.id.tvFortuneTelling);
            if (chart == 0) {
                logIn(add);
                click(add, R.id.tvFortuneTelling);
                confirm();
                // Closing the chart leaves main as the screen that follow reads in the next round.
                close(follow(add));
            } else {
                assertTrue(String.valueOf(startedClass(add)), startedClass(add).contains("Vip"));
            }
        }
    }
}
