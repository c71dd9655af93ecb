/*
 * Drives the app end to end under Robolectric through the chart tools reached from the home tool
 * grid and the 我的 tab: synastry, multi-chart comparison, 论财, 奇门遁甲 and 紫微斗数. Most tests first call
 * signIn, which gives a fresh account, optionally VIP. They then save cases with saveCase, open a
 * tool, walk its screens with follow and close, and check both the text drawn on screen and the
 * rows in the fake server's store tables. The field main holds the current MainActivity and is
 * replaced on every restart, so every helper that reads tabs or tools needs signIn or startApp to
 * have run first.
 */
package com.cynovik.wxbz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynovik.wxbz.AppTestBase;
import com.cynovik.wxbz.R;

import core.framework.base.user.UserSession;

import java.util.List;

import org.junit.Test;

/** Synastry, comparing charts, 论财, 奇门遁甲 and 紫微斗数, each from the start. */
public class ChartToolsJobsTest extends AppTestBase {

    /**
     * Reassigned by signIn and startApp and null until one of them runs; mineTool, synastryScreen
     * and the tab lookups all read it.
     */
    private MainActivity main;

    private static String shown(Activity a) {
        // Reading from the decor view searches the title bar and every fragment in the window
        // together.
        return texts(a.getWindow().getDecorView());
    }

    /** The row of {@code list} that shows {@code text}, laid out. */
    private static View row(RecyclerView list, String text) {
        // A RecyclerView only creates child rows once it is laid out, so it is measured at exactly
        // 1080 by 8000 pixels to bind many rows at once; a row beyond that height would not be a
        // child and the search would fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        // Only attached children are scanned and the first whose text contains the string wins, so
        // a name that is part of a longer one can match the wrong row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The message carries the whole list's text so a failure shows which rows were present.
        throw new AssertionError(text + " is not in " + texts(list));
    }

    /** Signs in from the 我的 tab; a member when {@code vip}. The app is started afresh after. */
    private void signIn(boolean vip) throws Exception {
        server.store.table("users").clear(); // a new account: the sign-in answers with the latest one
        main = signInFromCard();
        if (vip) {
            // The VIP mark is written on the server under the signed-in user's id, with "4" and
            // 365 passed as they stand; the assert stops the test if the server reports it could
            // not mark the user.
            assertTrue(server.markVip(UserSession.getInstance().getUserId(), "4", 365));
        }
        // Restarting after the mark means the screens opened next run against the account as it
        // now stands on the server.
        main = startApp();
    }

    /** Saves a case from the 记录 tab as a user does. */
    private void saveCase(String name, int y, int m, int d, int h) throws Exception {
        // The minute is always 0 for cases saved here.
        AddComposingStickActivity add = addCase(main, name, y, m, d, h, 0);
        // Charting the new case raises a prompt that confirm accepts; closing the chart that
        // opened and then the add screen leaves main on top again for the next step.
        click(add, R.id.tvFortuneTelling);
        confirm();
        close(follow(add));
        close(add);
    }

    /** Picks the saved case {@code name} on the case picker that {@code from} opened. */
    private void pickCase(Activity from, String name) throws Exception {
        // The picker must already have been launched by a click on from just before this call;
        // follow takes the activity from started.
        Activity select = follow(from);
        assertEquals(SelectComposingStickCaseActivity.class, select.getClass());
        // The row is matched by displayed name, so names passed in must not be contained in other
        // saved case names.
        click(row(select.findViewById(R.id.rvCase), name));
        // Commit hands the choice back to the opener, and closing the picker returns control to
        // it.
        click(select, R.id.tvCommit);
        close(select);
    }

    /** Clicks the 我的 tab's partner tool named {@code name}. */
    private void mineTool(String name) throws Exception {
        // Tab 3 is the 我的 tab; the tools are searched in the adapter's data, not in views, so a
        // tool is found even when its row is not laid out.
        RecyclerView list = tab(main, 3).requireView().findViewById(R.id.rv_tools);
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (name.equals(((com.cynovik.wxbz.entity.ToolModel) data.get(i)).getName())) {
                // The click goes to the ivIcon child of the row at data position i.
                clickItem(list, i, R.id.ivIcon);
                return;
            }
        }
        throw new AssertionError(name + " is not among the tools");
    }

    private SynastryChartCreateActivity synastryScreen() throws Exception {
        // This grid entry is the one expected to open SynastryChartCreateActivity; the cast fails
        // if another screen opens.
        clickTool(main, 0, 2);
        return (SynastryChartCreateActivity) follow(main);
    }

    /**
     * Each call opens a new create screen, fills both sides with saved cases, starts the synastry
     * and returns the report's text. It closes only the detail screen, so the create screen stays
     * under main.
     */
    private String synastry(String left, String right) throws Exception {
        SynastryChartCreateActivity create = synastryScreen();
        click(create, R.id.viewCase1);
        pickCase(create, left);
        click(create, R.id.viewCase2);
        pickCase(create, right);
        click(create, R.id.tvStartSynastry);
        Activity detail = follow(create);
        assertEquals(SynastryChartDetailActivity.class, detail.getClass());
        String text = shown(detail);
        close(detail);
        return text;
    }

    @Test
    public void synastryOfTwoCasesIsSavedListedAndDeleted() throws Exception {
        signIn(true);
        saveCase("甲君", 1990, 5, 15, 10);
        saveCase("乙君", 1992, 8, 20, 14);
        saveCase("丙君", 1985, 1, 3, 22);
        // The same left case with two different partners gives two reports.
        String first = synastry("甲君", "乙君");
        String second = synastry("甲君", "丙君");
        assertTrue(first, first.contains("甲君") && first.contains("乙君"));
        // Putting the second partner's name into the first report must not reproduce the second
        // report, so the content depends on the partner's birth data and not only on the name
        // shown.
        assertNotEquals(first.replace("乙君", "丙君"), second);
        // Each started synastry is stored as one row in the hePan table.
        assertEquals(2, server.store.table("hePan").size());

        // Tab 1 is the 记录 tab; the first child of its tab strip holds one view per heading, and
        // the one whose text has 合盘报告 is clicked to switch pages.
        Fragment records = tab(main, 1);
        ViewGroup strip = (ViewGroup) ((ViewGroup) records.requireView().findViewById(R.id.tab)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (texts(strip.getChildAt(i)).contains("合盘报告")) {
                click(strip.getChildAt(i));
            }
        }
        androidx.viewpager.widget.ViewPager pager = records.requireView().findViewById(R.id.viewPager);
        // The fragment for the pager's current page is taken from the adapter, so the list found
        // is the one on the page just selected.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // Settling lets that page load its rows before one is looked up.
        settle();
        RecyclerView list = page.requireView().findViewById(R.id.rvSynastryChart);
        // Deleting the 丙君 report through the row's function menu must leave one hePan row, the 甲君
        // and 乙君 report.
        click(row(list, "丙君").findViewById(R.id.ivFunc));
        menu("删除合盘");
        confirm();
        assertFalse(texts(list), texts(list).contains("丙君"));
        assertEquals(1, server.store.table("hePan").size());
    }

    @Test
    public void theSynastryExampleOpensFromItsAsset() throws Exception {
        signIn(false);
        SynastryChartCreateActivity create = synastryScreen();
        click(create, R.id.tvExample);
        Activity example = follow(create);
        // The example is checked by its image view being visible and by the 示例 label, not by
        // report text.
        assertEquals(View.VISIBLE, example.findViewById(R.id.ivExample1).getVisibility());
        assertTrue(shown(example), shown(example).contains("示例"));
    }

    @Test
    public void aSynastryNeedsTwoCases() throws Exception {
        signIn(false);
        SynastryChartCreateActivity create = synastryScreen();
        // Starting with neither side picked shows a dialog and stores nothing.
        click(create, R.id.tvStartSynastry);
        assertTrue(dialogText(), dialogText().contains("请先添加合盘命主"));
        assertEquals(0, server.store.table("hePan").size());
    }

    @Test
    public void upToFiveChartsAreComparedInTables() throws Exception {
        signIn(true);
        saveCase("甲君", 1990, 5, 15, 10);
        saveCase("乙君", 1992, 8, 20, 14);
        mineTool("多盘对比");
        // The tool is found by its name on the 我的 tab, not by position.
        MultiChartDetailTabActivity multi = (MultiChartDetailTabActivity) follow(main);
        RecyclerView cases = multi.findViewById(R.id.rvCaseList);
        // Rows 0 and 1 are the slots for the first two cases; once both are filled the list counts
        // 3 items, one more than the cases picked, and the tab content appears.
        clickRow(cases, 0);
        pickCase(multi, "甲君");
        clickRow(cases, 1);
        pickCase(multi, "乙君");
        assertEquals(3, cases.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, multi.findViewById(R.id.viewTabContent).getVisibility());
        // Row 3 of the compare list opens a dialog whose table must name both cases.
        clickRow(multi.findViewById(R.id.rvCompareInfo), 3);
        String table = dialogText();
        assertTrue(table, table.contains("甲君") && table.contains("乙君"));
    }

    @Test
    public void luncaiFromNewDataIsListedRenamedAndDeleted() throws Exception {
        signIn(false);
        // This grid entry opens the 论财 record list.
        clickTool(main, 0, 5);
        LunCaiRecordListActivity list = (LunCaiRecordListActivity) follow(main);
        click(list, R.id.viewAddLunCai);
        menu("新建案例");
        BaZiCommonCreateActivity create = (BaZiCommonCreateActivity) follow(list);
        type(create, R.id.etName, "财主");
        click(create, R.id.tvSelectDate);
        // The birth time is 1990-05-15 10:30 on the solar calendar.
        pickSolar(1990, 5, 15, 10, 30);
        click(create, R.id.tvConfirm);
        Activity detail = follow(create);
        assertEquals(LunCaiDetailActivity.class, detail.getClass());
        assertTrue(shown(detail), shown(detail).contains("财主"));
        // The reading must reach the screen as rendered text with no raw <p> markup left in it.
        assertFalse(shown(detail), shown(detail).contains("<p>"));
        close(detail);

        RecyclerView rows = list.findViewById(R.id.rvLunCai);
        click(row(rows, "财主").findViewById(R.id.btnMore));
        menu("修改名称");
        fillDialog(R.id.etEditName, "钱庄", R.id.tvEditNameConfirm);
        assertTrue(texts(rows), texts(rows).contains("钱庄"));
        // The rename reaches the server's wealth table as well as the list.
        assertTrue(server.store.table("wealth").toString().contains("钱庄"));

        click(row(rows, "钱庄").findViewById(R.id.btnMore));
        menu("删除");
        confirm();
        assertFalse(texts(rows), texts(rows).contains("钱庄"));
        // Deleting the only record leaves the wealth table empty.
        assertTrue(server.store.table("wealth").isEmpty());
    }

    @Test
    public void luncaiOfASavedCaseUsesTheQuotaThenIsShut() throws Exception {
        // The account is not VIP, so the daily free quota applies.
        signIn(false);
        saveCase("甲君", 1990, 5, 15, 10);
        clickTool(main, 0, 5);
        LunCaiRecordListActivity list = (LunCaiRecordListActivity) follow(main);
        click(list, R.id.viewAddLunCai);
        menu("选择已有案例");
        pickCase(list, "甲君");
        Activity detail = follow(list);
        assertEquals(LunCaiDetailActivity.class, detail.getClass());
        assertTrue(shown(detail), shown(detail).contains("甲君"));
        close(detail);

        click(list, R.id.viewAddLunCai);
        menu("选择已有案例");
        // After one free reading the same day, a second attempt is refused with this toast and the
        // VIP payment screen is started instead.
        assertEquals("今日免费解读已毕，明日再续新缘。", toast());
        assertEquals(com.cynovik.wxbz.loginAndVip.ui.VipPayActivity.class.getName(), startedClass(list));
    }

    @Test
    public void qiMenIsCastSavedListedAndReopened() throws Exception {
        signIn(false);
        clickTool(main, 0, 6);
        QiMenDunJiaListActivity list = (QiMenDunJiaListActivity) follow(main);
        click(list, R.id.viewAddQiMenDunJia);
        QiMenDunJiaCreateActivity create = (QiMenDunJiaCreateActivity) follow(list);
        type(create, R.id.etName, "问事");
        // The plate is cast at the current time, so it differs between runs; only 值符 and the name
        // are checked, never the positions of stars or gates.
        click(create, R.id.tvGetCurrentTime);
        click(create, R.id.tvFortuneTelling);
        Activity chart = follow(create);
        assertEquals(QiMenDunJiaDetailActivity.class, chart.getClass());
        String plate = shown(chart);
        assertTrue(plate, plate.contains("值符") && plate.contains("问事"));
        close(chart);
        // Both screens are closed, so the second open goes through the tool again and lists what
        // was saved.
        close(list);

        clickTool(main, 0, 6);
        list = (QiMenDunJiaListActivity) follow(main);
        click(row(list.findViewById(R.id.rvQiMenDunJia), "问事"));
        Activity again = follow(list);
        assertEquals(QiMenDunJiaDetailActivity.class, again.getClass());
        assertTrue(shown(again), shown(again).contains("值符"));
    }

    @Test
    public void ziWeiChartsAreListedOpenedRenamedAndDeleted() throws Exception {
        signIn(false);
        clickTool(main, 0, 7);
        BaZiCommonCreateActivity create = (BaZiCommonCreateActivity) follow(main);
        type(create, R.id.etName, "紫微客");
        click(create, R.id.tvSelectDate);
        pickSolar(1990, 5, 15, 10, 30);
        click(create, R.id.tvConfirm);
        // The chart is kept as soon as it is made, which is why the records list below shows it;
        // closing it leaves main on top.
        close(follow(create));

        mineTool("紫微斗数记录");
        ZiWeiDouShuListActivity list = (ZiWeiDouShuListActivity) follow(main);
        RecyclerView rows = list.findViewById(R.id.rvZiWeiDouShu);
        click(row(rows, "紫微客"));
        Activity grid = follow(list);
        assertEquals(ZiWeiDouShuDetailActivity.class, grid.getClass());
        String palaces = shown(grid);
        assertTrue(palaces, palaces.contains("命宫"));
        // each palace, 命宫 too, stands in the cell of its branch on the fixed square (palace0 子 … palace11 亥)
        int[] cells = {R.id.palace0, R.id.palace1, R.id.palace2, R.id.palace3, R.id.palace4, R.id.palace5,
                R.id.palace6, R.id.palace7, R.id.palace8, R.id.palace9, R.id.palace10, R.id.palace11};
        // Cell b's 干支 must end in character b of the branch string; for example, b = 2 takes
        // substring(2, 3), 寅, for palace2, and b = 11 gives 亥 for palace11.
        for (int b = 0; b < 12; b++) {
            String ganZhi = texts(grid.findViewById(cells[b]).findViewById(R.id.tvGanZhi));
            assertTrue(b + ganZhi, ganZhi.trim().endsWith("子丑寅卯辰巳午未申酉戌亥".substring(b, b + 1)));
        }

        click(row(rows, "紫微客").findViewById(R.id.ivMore));
        menu("修改名称");
        fillDialog(R.id.etEditName, "北斗", R.id.tvEditNameConfirm);
        assertTrue(texts(rows), texts(rows).contains("北斗"));

        click(row(rows, "北斗").findViewById(R.id.ivMore));
        menu("删除");
        confirm();
        assertFalse(texts(rows), texts(rows).contains("北斗"));
        // Rename and delete act on the same stored row, so the ziwei table ends empty.
        assertTrue(server.store.table("ziwei").isEmpty());
    }

    @Test
    public void theToolsAskASignedOutUserToLogIn() throws Exception {
        // The app is started without signing in, and it stays signed out for the whole test.
        main = startApp();
        clickTool(main, 0, 5);
        assertTrue(startedClass(main), startedClass(main).contains("Login"));
        // The queue of started activities is cleared between the two clicks, so the second check
        // sees only the launch from tool 6.
        shadowOf(main).clearNextStartedActivities();
        clickTool(main, 0, 6);
        assertTrue(startedClass(main), startedClass(main).contains("Login"));
    }

    @Test
    public void aCasesChartListsItsWealthRecordsAndCastsQiMenForIt() throws Exception {
        signIn(true);
        saveCase("甲君", 1990, 5, 15, 10);
        clickTool(main, 0, 5);
        LunCaiRecordListActivity wealth = (LunCaiRecordListActivity) follow(main);
        click(wealth, R.id.viewAddLunCai);
        menu("选择已有案例");
        pickCase(wealth, "甲君");
        close(follow(wealth));
        close(wealth);
        Fragment records = tab(main, 1);
        ViewPager recordPages = records.requireView().findViewById(R.id.viewPager);
        // Page 0 of the records pager holds the saved cases; row 0 is 甲君, the only case saved in
        // this test.
        Fragment cases = (Fragment) recordPages.getAdapter().instantiateItem(recordPages, 0);
        clickItem(cases.requireView().findViewById(R.id.rv_list), 0, 0);
        Activity chart = follow(main);
        ViewPager chartPages = chart.findViewById(R.id.viewPager);
        // The chart's last page holds an inner pager; its page 1 lists the case's 论财 records and
        // its page 2 its 奇门遁甲 casts.
        int last = chartPages.getAdapter().getCount() - 1;
        chartPages.setCurrentItem(last, false);
        settle();
        ViewPager parts = ((Fragment) chartPages.getAdapter().instantiateItem(chartPages, last)).requireView().findViewById(R.id.viewPager);
        parts.setCurrentItem(1, false);
        settle();
        RecyclerView wealthRows = ((Fragment) parts.getAdapter().instantiateItem(parts, 1)).requireView().findViewById(R.id.rvLunCai);
        // Exactly one record is listed: the reading made just above for this case.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) wealthRows.getAdapter()).getData().size());
        parts.setCurrentItem(2, false);
        settle();
        Fragment qiMen = (Fragment) parts.getAdapter().instantiateItem(parts, 2);
        click(qiMen.requireView().findViewById(R.id.viewAddQiMenDunJia));
        // The add button shows a dialog rather than a screen; that dialog must name the case, and
        // submitting it opens the 奇门 detail from the chart activity.
        Dialog cast = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(cast.getWindow().getDecorView()).contains("案例：甲君"));
        click(cast.findViewById(R.id.tvQmCreateSubmit));
        assertEquals(QiMenDunJiaDetailActivity.class, follow(chart).getClass());
    }
}
