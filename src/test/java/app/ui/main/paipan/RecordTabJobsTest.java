/*
 * UI tests of the 记录 tab's four pager pages (saved cases, famous people's charts, case-analysis
 * reports and synastry charts) driven through the app's screens against the test server. Helpers
 * save a case through the add screen, logging in when the app asks, optionally grant membership on
 * the server and restart, and open a page of the tab's pager. Tests then act on list rows through
 * their menus and check both the rows shown and the server store's tables.
 */
package app.ui.main.paipan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynovik.wxbz.AppTestBase;
import com.cynovik.wxbz.R;
import com.cynovik.wxbz.activity.AddComposingStickActivity;
import com.cynovik.wxbz.activity.CSReportCreateActivity;
import com.cynovik.wxbz.activity.CSReportDetailTabActivity;
import com.cynovik.wxbz.activity.ComposingStickDetailTabActivity;
import com.cynovik.wxbz.activity.MainActivity;
import com.cynovik.wxbz.activity.SelectComposingStickCaseActivity;
import com.cynovik.wxbz.loginAndVip.ui.CSReportPayActivity;
import com.cynovik.wxbz.loginAndVip.ui.H5PayActivity;
import com.cynovik.wxbz.activity.SynastryChartCreateActivity;
import com.cynovik.wxbz.activity.SynastryChartDetailActivity;

import com.cynovik.wxbz.loginAndVip.model.UserEvent;

import core.framework.base.user.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;


import org.junit.Test;

/** The 记录 tab: saved charts, celebrity charts, case-analysis reports, synastry list. */
public class RecordTabJobsTest extends AppTestBase {

    /** Saves a case born 1990-05-15 10:30 from the records' add button, signing in first when asked. */
    private void saveCase(MainActivity main, String name) throws Exception {
        // Saves with no group chosen.
        saveCase(main, name, null);
    }

    /** The same, saved into the user's first group {@code group} through the add screen's group sheet when not null. */
    private void saveCase(MainActivity main, String name, String group) throws Exception {
        AddComposingStickActivity add = addCase(main, name, 1990, 5, 15, 10, 30);
        if (group != null) {
            click(add, R.id.tvGroupName);
            Dialog sheet = dialogWith(R.id.swBottomList);
            ((android.widget.Switch) sheet.findViewById(R.id.swBottomList)).setChecked(true);
            RecyclerView groups = sheet.findViewById(R.id.rvBottomList);
            clickItem(groups, 1, 0);
            assertTrue(texts(groups), texts(groups).contains(group));
            click(sheet.findViewById(R.id.tvBottomListConfirm));
        }
        click(add, R.id.tvFortuneTelling);
        // A guest is sent to log in; after logIn the save is clicked again.
        if (!UserSession.getInstance().isLogin()) {
            logIn(add);
            click(add, R.id.tvFortuneTelling);
        }
        // Confirms the save, then closes the screen it opened and the add screen, back to main.
        confirm();
        close(follow(add));
        close(add);
    }

    /** Signs in through a saved case, makes the user a member (test only), and starts the app again. */
    private MainActivity memberWithCase(String name) throws Exception {
        saveCase(startApp(), name);
        // Membership is set on the test server directly; startApp runs again so the app starts
        // with the member state.
        server.markVip(UserSession.getInstance().getUserId(), "1", 30);
        return startApp();
    }

    /** Page {@code index} of the 记录 tab's pager (0 records, 1 celebrities, 2 reports, 3 synastry), shown. */
    private static Fragment page(MainActivity main, int index) throws InterruptedException {
        // Tab 1 is the 记录 tab.
        Fragment records = tab(main, 1);
        clickTab(records.requireView().findViewById(R.id.tab), index);
        ViewPager pager = records.requireView().findViewById(R.id.viewPager);
        // Fails early if the tab click did not move the pager.
        assertEquals(index, pager.getCurrentItem());
        // The page's fragment as the pager adapter holds it.
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    @Test
    public void savedCasesAreSearchedRenamedOpenedAndDeleted() throws Exception {
        MainActivity main = memberWithCase("赵六");
        Fragment cases = page(main, 0);
        RecyclerView rows = viewOf(cases, R.id.rv_list);
        assertTrue(texts(rows), texts(rows).contains("赵六"));
        ((EditText) cases.requireView().findViewById(R.id.et_search)).setText("钱");
        click(cases.requireView().findViewById(R.id.btn_search));
        assertFalse(texts(rows), texts(rows).contains("赵六"));
        click(cases.requireView().findViewById(R.id.btn_cancel));
        // The row's function icon opens its menu.
        clickItem(rows, 0, R.id.iv_func);
        menu("修改名称");
        fillDialog(R.id.etEditName, "赵六一", R.id.tvEditNameConfirm);
        assertTrue(texts(rows), texts(rows).contains("赵六一"));
        // Renaming also changes the server's row.
        assertTrue(server.store.table("cases").toString().contains("赵六一"));
        clickItem(rows, 0, 0);
        assertEquals(ComposingStickDetailTabActivity.class.getName(), startedClass(main));
        follow(main);
        clickItem(rows, 0, R.id.iv_func);
        menu("删除");
        // Deleting needs a confirmation, after which the case leaves both the list and the server.
        confirm();
        assertFalse(texts(rows), texts(rows).contains("赵六"));
        assertFalse(server.store.table("cases").toString().contains("赵六"));
    }

    @Test
    public void aCelebrityOfADynastyOpensAsAChart() throws Exception {
        MainActivity main = startApp();
        Fragment dynasties = page(main, 1);
        ViewPager pager = dynasties.requireView().findViewById(R.id.viewPager);
        // Page 0 of the celebrity page's inner pager, the first dynasty.
        Fragment han = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        // Lets the dynasty list load before its rows are read.
        settle();
        RecyclerView rows = viewOf(han, R.id.rvBaZiLib);
        assertTrue(texts(rows), rows.getAdapter().getItemCount() > 0);
        clickItem(rows, 0, 0);
        Activity chart = follow(main);
        // A famous person's row opens the same chart screen as a saved case.
        assertEquals(ComposingStickDetailTabActivity.class, chart.getClass());
    }

    /** Creates a report of the case from the 案例解析 page's add button and returns the create screen. */
    private CSReportCreateActivity createReport(MainActivity main) throws Exception {
        page(main, 2);
        // The shared add button acts on the current page: on page 2 it opens the report create
        // screen.
        click(tab(main, 1).requireView().findViewById(R.id.ivAddRecord));
        CSReportCreateActivity create = (CSReportCreateActivity) follow(main);
        click(create, R.id.viewAddReport);
        SelectComposingStickCaseActivity select = (SelectComposingStickCaseActivity) follow(create);
        // Picks the first case in the picker.
        clickItem(select.findViewById(R.id.rvCase), 0, 0);
        click(select, R.id.tvCommit);
        click(create, R.id.tvGenerateReport);
        // Confirms generating; the caller follows to where it leads, report or payment.
        confirm();
        return create;
    }

    @Test
    public void aReportFromTheMembershipQuotaOpensAndIsListed() throws Exception {
        // A member has report quota, so generating goes straight to the report.
        MainActivity main = memberWithCase("周八");
        CSReportCreateActivity create = createReport(main);
        Activity report = follow(create);
        assertEquals(CSReportDetailTabActivity.class, report.getClass());
        assertTrue(texts(report.getWindow().getDecorView()), texts(report.getWindow().getDecorView()).contains("基础信息"));
        assertFalse("a finished report shows no generating tip", report.findViewById(R.id.tvReportTips).isShown());
        Fragment reports = page(main, 2);
        RecyclerView rows = viewOf(reports, R.id.rvReport);
        // The report list names the report by its case.
        assertTrue(texts(rows), texts(rows).contains("周八"));
    }

    @Test
    public void withoutUsesLeftTheSinglePurchaseScreenOpensAndStaysUnpaid() throws Exception {
        MainActivity main = startApp();
        // No membership here, so generating leads to the single-report payment screen.
        saveCase(main, "吴九");
        CSReportCreateActivity create = createReport(main);
        CSReportPayActivity pay = (CSReportPayActivity) follow(create);
        click(pay, R.id.rbWechat);
        click(pay, R.id.tvPay);
        confirm();
        // Paying with the rbWechat option starts H5PayActivity; the toast is the failure message
        // if it does not.
        assertEquals(toast(), H5PayActivity.class.getName(), startedClass(pay));
        // The order stays unpaid and no report is created without payment.
        assertTrue(server.store.table("orders").toString().contains("unpaid"));
        assertTrue(server.store.table("reports").isEmpty());
    }

    @Test
    public void aListedReportIsReadRenamedAndDeleted() throws Exception {
        MainActivity main = memberWithCase("郑十");
        createReport(main);
        Fragment reports = page(main, 2);
        RecyclerView rows = viewOf(reports, R.id.rvReport);
        clickItem(rows, 0, 0);
        Activity report = follow(main);
        assertEquals(CSReportDetailTabActivity.class, report.getClass());
        close(report);
        // Report rows open their menu from the content icon.
        clickItem(rows, 0, R.id.iv_content);
        menu("修改名称");
        fillDialog(R.id.etEditName, "郑十的解析", R.id.tvEditNameConfirm);
        assertTrue(texts(rows), texts(rows).contains("郑十的解析"));
        clickItem(rows, 0, R.id.iv_content);
        menu("删除");
        confirm();
        assertFalse(texts(rows), texts(rows).contains("郑十"));
        // Deleting removes this user's reports from the server.
        assertTrue(server.store.own("reports", UserSession.getInstance().getUserId()).isEmpty());
    }

    @Test
    public void theBundledExampleReportReadsFromItsAsset() throws Exception {
        MainActivity main = startApp();
        saveCase(main, "example");
        page(main, 2);
        click(tab(main, 1).requireView().findViewById(R.id.ivAddRecord));
        CSReportCreateActivity create = (CSReportCreateActivity) follow(main);
        // The example opens without choosing a case or generating anything.
        click(create, R.id.tvReportExample);
        Activity example = follow(create);
        String shown = texts(example.getWindow().getDecorView());
        // The example shows the same basic-info section as a generated report.
        assertTrue(shown, shown.contains("基础信息"));
    }

    @Test
    public void generatingWithoutACaseAsksForOne() throws Exception {
        MainActivity main = startApp();
        saveCase(main, "甲");
        page(main, 2);
        click(tab(main, 1).requireView().findViewById(R.id.ivAddRecord));
        CSReportCreateActivity create = (CSReportCreateActivity) follow(main);
        // Generating without a chosen case only shows a prompt to pick one and starts nothing.
        click(create, R.id.tvGenerateReport);
        assertTrue(dialogText(), dialogText().contains("请先选择案例"));
        assertEquals(null, startedClass(create));
    }

    /** Picks row {@code row} on the case picker that {@code from} opened by clicking {@code id}. */
    private void pickCase(Activity from, int id, int row) throws Exception {
        click(from, id);
        SelectComposingStickCaseActivity select = (SelectComposingStickCaseActivity) follow(from);
        clickItem(select.findViewById(R.id.rvCase), row, 0);
        click(select, R.id.tvCommit);
    }

    @Test
    public void aSynastryIsListedOpenedAndDeleted() throws Exception {
        MainActivity main = memberWithCase("甲方");
        saveCase(main, "乙方");
        page(main, 3);
        click(tab(main, 1).requireView().findViewById(R.id.ivAddRecord));
        SynastryChartCreateActivity create = (SynastryChartCreateActivity) follow(main);
        // The first case slot takes row 0 and the second row 1, so the two saved cases are paired.
        pickCase(create, R.id.viewCase1, 0);
        pickCase(create, R.id.viewCase2, 1);
        click(create, R.id.tvStartSynastry);
        // Closes the result screen to return to the list.
        close(follow(create));
        Fragment synastry = page(main, 3);
        RecyclerView rows = viewOf(synastry, R.id.rvSynastryChart);
        // The synastry row shows the first case's name.
        assertTrue(texts(rows), texts(rows).contains("甲方"));
        clickItem(rows, 0, 0);
        assertEquals(SynastryChartDetailActivity.class, follow(main).getClass());
        clickItem(rows, 0, R.id.ivFunc);
        menu("删除合盘");
        confirm();
        assertFalse(texts(rows), texts(rows).contains("甲方"));
        // Deleting from the row menu empties the server's hePan table.
        assertTrue(server.store.table("hePan").isEmpty());
    }

    @Test
    public void aCaseSavedIntoAGroupIsListedThereAndRemovedFromIt() throws Exception {
        MainActivity main = startApp();
        // Creates the group 家人 from the groups screen before saving into it.
        Activity groups = openGroups(main);
        click(groups, R.id.btn_add);
        fillDialog(R.id.etTypeDialogName, "家人", R.id.tvTypeDialogConfirm);
        saveCase(main, "冯十一", "家人");
        // Restarts the app before reading the group tabs.
        main = startApp();
        Fragment cases = page(main, 0);
        // Position 1 of the group tabs is the group just made.
        clickItem(cases.requireView().findViewById(R.id.rv_tab), 1, 0);
        RecyclerView rows = viewOf(cases, R.id.rv_list);
        assertTrue(texts(rows), texts(rows).contains("冯十一"));
        clickItem(rows, 0, R.id.iv_func);
        menu("移出分组");
        // Confirms the dialog that carries the remove prompt.
        click(dialogWith(R.id.tvTypeDialogContent).findViewById(R.id.tvTypeDialogConfirm));
        assertFalse(texts(rows), texts(rows).contains("冯十一"));
        // A case removed from its group has groupId 0 on the server.
        assertEquals(0L, server.store.table("cases").get(0).get("groupId"));
    }

    @Test
    public void whenTheChosenGroupIsGoneAtSignInTheFirstTabLoadsItsFirstPageOnce() throws Exception {
        MainActivity main = startApp();
        Activity groups = openGroups(main);
        click(groups, R.id.btn_add);
        fillDialog(R.id.etTypeDialogName, "家人", R.id.tvTypeDialogConfirm);
        saveCase(main, "冯十一");
        // sixteen cases in the default group: two pages of fifteen
        for (int i = 0; i < 15; i++) {
            // A copy of the first case without its id, so the copies do not repeat it.
            Map<String, Object> copy = new HashMap<>(server.store.table("cases").get(0));
            copy.remove("id");
            server.store.insert("cases", copy);
        }
        main = startApp();
        Fragment cases = page(main, 0);
        // Chooses the new group's tab before the groups vanish.
        clickItem(cases.requireView().findViewById(R.id.rv_tab), 1, 0);
        // Deletes every group on the server, then posts the user event so the list reloads with
        // its chosen group gone.
        server.store.table("caseGroups").clear();
        EventBus.getDefault().post(new UserEvent());
        settle();
        RecyclerView rows = viewOf(cases, R.id.rv_list);
        // Exactly 15 rows, one page of the 16 cases; loading the first page twice would give 30.
        assertEquals(15, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
    }
}
