/*
 * Exercises reminders through the UI on top of AppTestBase, using its server, startApp, click,
 * follow and related helpers. Most tests call signIn first: it follows the reminder button's
 * redirect for a guest to LoginPasswordActivity and logs in there. openList then presses the same
 * button again to reach NoticeListActivity. Rows are seeded straight into the server's "reminders"
 * and "cases" tables. Results are checked in the list adapter or on-screen text, and again in the
 * server store. Dialogs are driven by searching the view tree of the latest dialog for a text and
 * tapping the clickable row that holds it.
 */
package com.cynovik.wxbz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.wxbz.AppTestBase;
import com.cynovik.wxbz.R;
import com.cynovik.wxbz.dialog.NoticeTipsDialog;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;

import core.framework.base.user.UserSession;

import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

/** 提醒: the 排盘 tab's reminder button, the list, add/edit, the popup at start, the minute tick. */
public class NoticeJobsTest extends AppTestBase {

    /**
     * Milliseconds in one day: 24 × 3600 × 1000 = 86,400,000. The L suffix keeps the product in
     * long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Assigned by signIn or startApp. reminderButton and openList read it, so one of those must
     * run first in each test.
     */
    private MainActivity main;

    @Before
    public void noReminders() {
        // Cleared before each test so reminders seeded by one test never show up in another test's
        // list or startup popup.
        server.store.table("reminders").clear();
    }

    private View reminderButton() throws Exception {
        // The button is looked up in the view of the first pager page, so that fragment's view
        // must already exist.
        return tab(main, 0).requireView().findViewById(R.id.top_bar_right_button1);
    }

    /** Starts the app and signs in on the page the reminder button opens for a guest. */
    private String signIn() throws Exception {
        main = startApp();
        click(reminderButton());
        // follow(main) gives the screen main started. That screen is itself finishing, and for a
        // guest it has started LoginPasswordActivity.
        Activity remind = follow(main);
        assertTrue(remind.isFinishing());
        assertEquals(com.cynovik.wxbz.loginAndVip.ui.LoginPasswordActivity.class.getName(), startedClass(remind));
        logIn(remind);
        assertTrue(UserSession.getInstance().isLogin());
        // Returns the signed-in user's id so that seeded rows can be owned by that user.
        return UserSession.getInstance().getUserId();
    }

    private NoticeListActivity openList() throws Exception {
        click(reminderButton());
        // Two hops: main starts the reminder screen, and once signed in, that screen starts
        // NoticeListActivity.
        return (NoticeListActivity) follow(follow(main));
    }

    private Map<String, Object> seed(String user, String name, int type, Object... fields) {
        Map<String, Object> row = new java.util.LinkedHashMap<>();
        row.put("reminderName", name);
        row.put("reminderType", type);
        row.put("inAdvanceDays", 0);
        // fields is read as alternating key/value pairs. For example, ("birthDay", t,
        // "inAdvanceDays", 3) sets birthDay to t and replaces the default inAdvanceDays of 0 with
        // 3. OWNER is put after the loop, so extra fields cannot replace it.
        for (int i = 0; i < fields.length; i += 2) {
            row.put((String) fields[i], fields[i + 1]);
        }
        row.put(Store.OWNER, user);
        // Returns the row as insert gives it back; callers may read its "id".
        return server.store.insert("reminders", row);
    }

    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the row of the dialog shown last that shows {@code text} (the row, not its label, listens). */
    private static void pick(String text) throws InterruptedException {
        // Searches depth first, so the first matching TextView in child order wins.
        View hit = find(dialogView(), text);
        assertTrue("the dialog shows " + text, hit != null);
        // Labels often carry no listener themselves, so the search climbs to the nearest ancestor
        // that has one.
        while (!hit.hasOnClickListeners()) {
            hit = (View) hit.getParent();
        }
        click(hit);
    }

    private static View find(View view, String text) {
        // contentEquals compares against the CharSequence itself, so styled text matches as well
        // as plain strings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The ViewGroup check sits in the loop condition, so leaf views skip the loop and fall
        // through to null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View hit = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static com.app.common.adapter.NoticeAdapter adapter(Activity list) {
        return (com.app.common.adapter.NoticeAdapter) rows(list).getAdapter();
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.rvNotice);
    }

    @Test
    public void listRenameAndDelete() throws Exception {
        String user = signIn();
        // A type-3 reminder three days ahead, owned by the signed-in user so that it appears in
        // that user's list.
        seed(user, "母亲生日", 3, "birthDay", System.currentTimeMillis() + 3 * DAY, "reminderTypeName", "生日提醒");
        NoticeListActivity list = openList();
        assertEquals(1, adapter(list).getData().size());
        assertTrue(texts(list.getWindow().getDecorView()).contains("母亲生日"));

        // Taps the ivMore icon inside row 0, which opens the menu dialog searched next.
        clickItem(rows(list), 0, R.id.ivMore);
        clickText(dialogView(), "修改名称");
        ((EditText) dialogView().findViewById(R.id.etEditName)).setText("妈妈生日");
        click(dialogView().findViewById(R.id.tvEditNameConfirm));
        // The rename must reach the server row as well as the visible list.
        assertEquals("妈妈生日", server.store.table("reminders").get(0).get("reminderName"));
        assertTrue(texts(list.getWindow().getDecorView()).contains("妈妈生日"));

        clickItem(rows(list), 0, R.id.ivMore);
        clickText(dialogView(), "删除");
        // Deleting needs a second tap on the confirmation shown after the menu choice.
        clickText(dialogView(), "确认删除");
        assertTrue(server.store.table("reminders").isEmpty());
        assertEquals(0, adapter(list).getData().size());
    }

    @Test
    public void addABirthdayReminderThenEditIt() throws Exception {
        signIn();
        NoticeListActivity list = openList();
        click(list, R.id.topBarAdd);
        NoticeCreateActivity create = (NoticeCreateActivity) follow(list);
        type(create, R.id.etName, "自己生日");
        click(create, R.id.tvNoticeType);
        pick("生日提醒");
        click(create, R.id.tvSelBirthday);
        ((DatePicker) ShadowDialog.getLatestDialog()).getWheelLayout().setDefaultValue(DateEntity.target(1948, 12, 19));
        pick("确定");
        String picked = ((TextView) create.findViewById(R.id.tvSelBirthday)).getText().toString();
        assertEquals("1948年12月19日", picked); // before 1970: a negative time
        click(create, R.id.tvSave);
        assertEquals(dialogText(), "保存成功", toast());
        assertTrue(create.isFinishing());
        Map<String, Object> row = server.store.table("reminders").get(0);
        assertEquals(3, row.get("reminderType"));
        // Formats the stored birthDay with the same pattern as the screen. This checks that the
        // stored milliseconds map back to the chosen day in the default time zone.
        assertEquals(picked, new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new Date((Long) row.get("birthDay"))));
        assertEquals(1, adapter(list).getData().size());

        // Tapping row 0 this way opens NoticeCreateActivity again, filled in from the saved
        // reminder.
        clickItem(rows(list), 0, 0);
        NoticeCreateActivity edit = (NoticeCreateActivity) follow(list);
        assertEquals("自己生日", ((TextView) edit.findViewById(R.id.etName)).getText().toString());
        assertEquals("生日提醒", ((TextView) edit.findViewById(R.id.tvNoticeType)).getText().toString());
        click(edit, R.id.tvNoticeTime);
        pick("提前三天");
        click(edit, R.id.tvSave);
        // Saving an edit must keep one row, not add a second one.
        assertEquals(1, server.store.table("reminders").size());
        // row is the map fetched before the edit, so this passes only if the store updated that
        // same map in place.
        assertEquals(3, row.get("inAdvanceDays"));
        assertTrue(texts(list.getWindow().getDecorView()).contains("提前三天"));
    }

    @Test
    public void addATenGodReminderForACase() throws Exception {
        String user = signIn();
        Map<String, Object> c = new java.util.LinkedHashMap<>();
        c.put("caseName", "张三");
        c.put("solarTime", "1990-03-05 10:30");
        c.put(Store.OWNER, user);
        // A case owned by the user, so the case picker opened below lists it as row 0.
        server.store.insert("cases", c);
        NoticeListActivity list = openList();
        click(list, R.id.topBarAdd);
        NoticeCreateActivity create = (NoticeCreateActivity) follow(list);
        type(create, R.id.etName, "正财日");
        // Opens the case picker screen; choosing row 0 and tvCommit returns its name to
        // tvNoticeName.
        click(create, R.id.viewAddNotice);
        Activity pick = follow(create);
        clickItem((RecyclerView) pick.findViewById(R.id.rvCase), 0, 0);
        click(pick, R.id.tvCommit);
        assertEquals("张三", ((TextView) create.findViewById(R.id.tvNoticeName)).getText().toString());
        click(create, R.id.tvSelShiShen);
        pick("正财");
        click(create, R.id.tvSave);
        assertEquals(dialogText(), "保存成功", toast());
        Map<String, Object> row = server.store.table("reminders").get(0);
        assertEquals("正财", row.get("shiShen"));
        assertTrue(texts(list.getWindow().getDecorView()).contains("张三"));
    }

    @Test
    public void savingChecksTheFieldsOfTheChosenKind() throws Exception {
        signIn();
        NoticeListActivity list = openList();
        click(list, R.id.topBarAdd);
        NoticeCreateActivity create = (NoticeCreateActivity) follow(list);
        click(create, R.id.tvSave);
        // The checks come in order: the name first, then with the default kind a case is required,
        // and after switching to the birthday kind a birth date. No row may be saved on any
        // attempt.
        assertTrue(dialogText().contains("请输入提醒事项名称"));
        type(create, R.id.etName, "提醒");
        click(create, R.id.tvSave);
        assertTrue(dialogText().contains("请先选择案例"));
        click(create, R.id.tvNoticeType);
        pick("生日提醒");
        click(create, R.id.tvSave);
        assertTrue(dialogText().contains("请输入出生日期"));
        assertTrue(server.store.table("reminders").isEmpty());
    }

    @Test
    public void onlyRemindersDueTodayPopUpAtStart() throws Exception {
        String user = signIn();
        // Read once, so every seeded time shares the same base.
        long now = System.currentTimeMillis();
        seed(user, "今天生日", 3, "birthDay", now);
        seed(user, "明天生日", 3, "birthDay", now + DAY);
        // Due in three days with three days' notice, so it falls due today. "明天生日" is due in one
        // day with no notice, so it does not.
        seed(user, "三天后生日", 3, "birthDay", now + 3 * DAY, "inAdvanceDays", 3);
        Map<String, Object> c = new java.util.LinkedHashMap<>();
        c.put("solarTime", "1990-03-05 10:30");
        c.put(Store.OWNER, user);
        Object caseId = server.store.insert("cases", c).get("id");
        // Computes the day stem of the case's birth at 1990-03-05 10:30. Paired with today's day
        // stem, it looks up the ten god in SHI_SHEN_GAN, so the type-1 reminder matches today by
        // construction.
        String master = Solar.fromYmdHms(1990, 3, 5, 10, 30, 0).getLunar().getDayGan();
        String god = LunarUtil.SHI_SHEN_GAN.get(master + Lunar.fromDate(new Date()).getDayGan());
        seed(user, "十神今日", 1, "_caseId", caseId, "shiShen", god);
        // The next solar term after tomorrow, so it cannot fall today.
        String term = Lunar.fromDate(new Date(now + DAY)).getNextJieQi().getName();
        seed(user, "节气未到", 2, "jieQi", term);

        startApp();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof NoticeTipsDialog);
        String shown = dialogText();
        // The shown text is the assertion message, so a failure prints what the popup contained.
        assertTrue(shown, shown.contains("今天生日") && shown.contains("三天后生日") && shown.contains("十神今日"));
        assertFalse(shown, shown.contains("明天生日") || shown.contains("节气未到"));
    }

    @Test
    public void theMinuteTickRefreshesTheClockOfThePaipanTab() throws Exception {
        main = startApp();
        TextView clock = tab(main, 0).requireView().findViewById(R.id.tvNowTime);
        // Blanked first, so non-empty text afterwards can only come from the tick.
        clock.setText("");
        // Broadcast to the whole application; the receiver that MainActivity registered is
        // expected to refill the clock.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        settle();
        assertFalse(clock.getText().toString().isEmpty());
    }
}
