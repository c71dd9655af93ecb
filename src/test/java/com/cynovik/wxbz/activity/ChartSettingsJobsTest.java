/*
 * Drives the app end to end under Robolectric to check that chart display settings and custom
 * rules, changed through the screens, reach the server's store and change the charts it computes.
 * Each test but the guest one signs in from the 我的 grid, then clicks through list, detail and
 * dialog screens. It reads results back from three places: the user's rows in the server's "rules"
 * and "shenShaRules" tables, the app's "sp_name_constant" preferences, and chart JSON fetched by
 * posting straight to the chart endpoint. The field main must be set by the test before any helper
 * that selects a tab runs.
 */
package com.cynovik.wxbz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.wxbz.AppTestBase;
import com.cynovik.wxbz.R;
import com.cynovik.wxbz.entity.ComposingStickCaseModel;
import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cynovik.wxbz.loginAndVip.ui.LoginPasswordActivity;

import core.framework.base.user.UserSession;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

/** Chart display settings and custom rules, from the 我的 settings grid and the chart's more-menu. */
public class ChartSettingsJobsTest extends AppTestBase {

    /**
     * Adapter positions of entries in the 我的 tab's setting grid; the casts in the tests show
     * RELATION opens the 干支 relation list, HIDDEN the hidden-stems list, SHEN_SHA the 神煞 list and
     * ARRANGE the basic chart settings screen.
     */
    private static final int RELATION = 0, HIDDEN = 1, SHEN_SHA = 2, ARRANGE = 3;

    /**
     * Assigned by each test from startApp or signInFromGrid; settingGrid, openSetting and
     * openCustomRules read it, so calling them earlier throws NullPointerException.
     */
    private MainActivity main;

    private RecyclerView settingGrid() throws Exception {
        // Selecting tab 3 on every call also settles the looper, so the grid is current even after
        // another screen was closed.
        return tab(main, 3).requireView().findViewById(R.id.rv_setting);
    }

    private Activity openSetting(int entry) throws Exception {
        // Clicks the icon inside the row rather than the row itself; the start is recorded on
        // main, the fragment's host activity, so follow reads it from there.
        clickItem(settingGrid(), entry, R.id.ivIcon);
        return follow(main);
    }

    private String user() {
        return UserSession.getInstance().getUserId();
    }

    /** The signed-in user's stored rule {@code key} (a display switch key, a branch, a relation or 神煞 name). */
    private Map<String, Object> rule(String key) {
        // Copied to a local so the filter lambda captures one value; it is null when signed out,
        // and the filter then throws on the first row.
        String me = user();
        List<Map<String, Object>> rows = server.store.select("rules",
                r -> me.equals(r.get(Store.OWNER)) && key.equals(r.get("_key")));
        // Exactly one row per user and key is expected; none or a duplicate fails with the key as
        // the message.
        assertEquals(key, 1, rows.size());
        return rows.get(0);
    }

    private int switchOf(String key) {
        // Cast through Number so whatever numeric type the store holds compares as an int; the
        // tests see 0 after switching off and 1 after a reset.
        return ((Number) rule(key).get("userRuleSwitch")).intValue();
    }

    private static View tipsConfirm() {
        // Looks only at the most recently shown dialog, so it must run right after the click that
        // opened the tips dialog; dialogWith instead searches all shown dialogs.
        return ShadowDialog.getLatestDialog().findViewById(R.id.tvCommonTipsRight);
    }

    /** The first list under {@code view}. */
    private static RecyclerView list(View view) {
        // Depth-first and pre-order: the view itself is checked before its children, and the first
        // match in child order wins; null when the tree holds no list.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView dialogList() {
        // Used for lists inside the dialog shown last, such as the range choices and the chart's
        // more-menu.
        return list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static SharedPreferences constants() {
        // The preference file the app keeps rule switches in, read here through the Robolectric
        // application so the test sees what the screens wrote.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_constant", Context.MODE_PRIVATE);
    }

    /** The stand-in server's chart for the signed-in user, as the chart screen asks for it. */
    private JsonObject chart(String solarTime, int splitZiShi, int animalLiChun) throws Exception {
        // The time is URL-encoded because it holds a space and a colon, e.g. "2000-06-15 12:00" is
        // sent as "2000-06-15+12%3A00"; the same value goes in solarTime and solarCalendar, and
        // the two flags are sent as 0 or 1.
        String form = "userId=" + user() + "&caseId=0&saveType=0&sex=1&caseName=t&isSplitZiShi=" + splitZiShi
                + "&isAnimalLiChun=" + animalLiChun + "&solarTime=" + URLEncoder.encode(solarTime, "UTF-8")
                + "&solarCalendar=" + URLEncoder.encode(solarTime, "UTF-8");
        return post("api/paiPan/getPanPanDataV4", form).getAsJsonObject("obj");
    }

    private static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // Asking for the output stream with doOutput set turns the request into a POST with this
        // form as its body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and closed before the response is read; getInputStream throws on an
        // HTTP error status, which fails the test.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Taps a wheel below its middle line, as a finger would, and lets it come to rest. */
    private static void tapBelowMiddle(WheelView wheel) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        // Down and up land at the same point on the wheel's bottom pixel row, 50 ms apart, so the
        // wheel sees a tap rather than a drag.
        float y = wheel.getHeight() - 1;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // SystemClock is simulated under Robolectric; moving it on a second lets the scroll run
        // out, and the computeScroll calls then apply the final offset before the selection is
        // read.
        SystemClock.sleep(1000);
        wheel.computeScroll();
        wheel.computeScroll();
        settle();
    }

    @Test
    public void guestTappingASettingIsSentToLogin() throws Exception {
        main = startApp();
        // As a guest the click only records the start of the login screen; it is checked by class
        // name without being opened.
        clickItem(settingGrid(), RELATION, R.id.ivIcon);
        assertEquals(LoginPasswordActivity.class.getName(), startedClass(main));
    }

    @Test
    public void displaySettingsAreStoredAndShownAgain() throws Exception {
        main = signInFromGrid();
        SetCSBasicActivity basic = (SetCSBasicActivity) openSetting(ARRANGE);
        TextView range = basic.findViewById(R.id.tvPaiPanRange);
        assertEquals("120年(大运)", range.getText().toString());
        click(range);
        // Position 1 of the range list, which the reopened screen later shows as 100年(大运) and the
        // store holds as formatDaYunSize 0.
        clickItem(dialogList(), 1, 0);
        click(basic, R.id.rbSiZhu2);
        assertEquals(0, switchOf("formatDaYunSize"));
        assertEquals(1, switchOf("formatSiZhuSort"));
        // Closing and reopening shows the values are read back from storage, not kept by the old
        // screen.
        close(basic);
        SetCSBasicActivity again = (SetCSBasicActivity) openSetting(ARRANGE);
        assertEquals("100年(大运)", ((TextView) again.findViewById(R.id.tvPaiPanRange)).getText().toString());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rbSiZhu2)).isChecked());
        // The server's chart carries the same setting in its formatSettingMap.
        assertEquals(0, chart("2000-06-15 12:00", 1, 1).getAsJsonObject("formatSettingMap").get("formatDaYunSize").getAsInt());
    }

    @Test
    public void basicAndProfessionalChartItemsToggleAndResetToDefaults() throws Exception {
        main = signInFromGrid();
        SetCSBasicActivity basic = (SetCSBasicActivity) openSetting(ARRANGE);
        click(basic, R.id.viewCSMiddle);
        // The middle screen is started from basic, so follow reads the start recorded on basic.
        SetCSMiddleActivity middle = (SetCSMiddleActivity) follow(basic);
        click(middle, R.id.ivCheckGuJiBook);
        assertEquals(0, switchOf("basicGuJi"));
        assertFalse(middle.findViewById(R.id.ivCheckGuJiBook).isSelected());
        click(middle, R.id.viewReset);
        assertEquals(1, switchOf("basicGuJi"));
        assertTrue(middle.findViewById(R.id.ivCheckGuJiBook).isSelected());

        // basic stays open under middle, so its view can still be clicked and its next start
        // followed.
        click(basic, R.id.viewCSSenior);
        SetCSSeniorActivity senior = (SetCSSeniorActivity) follow(basic);
        View liuShi = senior.findViewById(R.id.ivCheckLiuShi);
        assertTrue(liuShi.isSelected());
        click(liuShi);
        assertEquals(0, switchOf("majorLiuShi"));
        click(senior, R.id.viewReset);
        assertEquals("重置成功", toast());
        assertEquals(1, switchOf("majorLiuShi"));
        assertTrue(liuShi.isSelected());
    }

    /** The custom-rules screen as a chart's more-menu opens it. */
    private SetCustomRulesListActivity openCustomRules() throws Exception {
        androidx.fragment.app.Fragment paiPan = tab(main, 0);
        click(paiPan.requireView().findViewById(R.id.tvSelectDate));
        // Confirms the date picker whichever dialog order it was shown in; if none is showing,
        // nothing is clicked.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.wheelDateTime) != null) {
                click(d.findViewById(R.id.tvOk)); // the date shown (today)
                break;
            }
        }
        click(paiPan.requireView().findViewById(R.id.tvFortuneTelling));
        Activity chart = follow(main);
        click(chart, R.id.tvMoreFunc);
        // Position 6 of the chart's more-menu list.
        clickItem(dialogList(), 6, 0); // 自定义规则
        return (SetCustomRulesListActivity) follow(chart);
    }

    @Test
    public void customRulesAreKeptAndTheZodiacRuleChangesTheChart() throws Exception {
        main = signInFromGrid();
        SetCustomRulesListActivity rules = openCustomRules();
        RecyclerView list = rules.findViewById(R.id.rvCustomRules);
        // Born after 立春 but before the lunar new year of 2000: 龙 by 立春, 兔 by the new year.
        assertEquals("龙", chart("2000-02-04 22:00", 1, constants().getBoolean("key_switch_zodiac_li_chun", true) ? 1 : 0).get("animal").getAsString());

        clickItem(list, 2, 0); // 生肖计算: turning it off asks first
        RuleSwitchActivity zodiac = (RuleSwitchActivity) follow(rules);
        click(zodiac, R.id.btn_check);
        click(tipsConfirm());
        // Confirming the tips dialog stores the switch off in preferences, and the next chart
        // built with that flag gives 兔.
        assertFalse(constants().getBoolean("key_switch_zodiac_li_chun", true));
        assertEquals("兔", chart("2000-02-04 22:00", 1, constants().getBoolean("key_switch_zodiac_li_chun", true) ? 1 : 0).get("animal").getAsString());
        close(zodiac);

        clickItem(list, 0, 0); // 早晚子时
        RuleSwitchActivity ziShi = (RuleSwitchActivity) follow(rules);
        // 早晚子时 starts switched on; one click turns it off without a tips dialog.
        assertTrue(ziShi.findViewById(R.id.btn_check).isSelected());
        click(ziShi, R.id.btn_check);
        assertFalse(constants().getBoolean("key_switch_zi_shi", true));
        close(ziShi);
        // 23:30 with 早晚子时 split keeps that day's pillar; counted whole it is the next day's.
        assertFalse(chart("2024-03-01 23:30", 1, 1).getAsJsonObject("baZi").get("baZiDay").getAsString()
                .equals(chart("2024-03-01 23:30", 0, 1).getAsJsonObject("baZi").get("baZiDay").getAsString()));

        clickItem(list, 6, 0); // 人元司令
        SiLingSetListActivity siLing = (SiLingSetListActivity) follow(rules);
        clickItem(siLing.findViewById(R.id.rvSiLingBook), 1, 0);
        // Picking row 1 stores a book id other than 1, the value read back when the key is absent.
        assertTrue(constants().getInt("key_si_ling_set_id", 1) != 1);
        close(siLing);

        click(rules.findViewById(R.id.topBar).findViewById(R.id.qmui_topbar_item_left_back));
        assertTrue(rules.isFinishing());
        // Backing out of the rules screen finishes it with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(rules).getResultCode());
    }

    @Test
    public void ganZhiRulesFromCustomRulesNeedMembership() throws Exception {
        main = signInFromGrid();
        SetCustomRulesListActivity rules = openCustomRules();
        clickItem(rules.findViewById(R.id.rvCustomRules), 3, 0); // 干支关系
        // Without membership the row starts a screen whose class name contains "Vip" instead of
        // the relation list.
        String gate = shadowOf(rules).getNextStartedActivity().getComponent().getClassName();
        assertTrue(gate, gate.contains("Vip"));
        // After the server marks the user as a member, the app is started again and the rules
        // screen reopened before retrying.
        assertTrue(server.markVip(user(), "2", 30));
        main = startApp();
        rules = openCustomRules();
        clickItem(rules.findViewById(R.id.rvCustomRules), 3, 0);
        assertEquals(SetGanZhiRelationListActivity.class.getName(), startedClass(rules));
    }

    @Test
    public void relationRuleSwitchedOffLeavesTheChartAndResetBringsItBack() throws Exception {
        main = signInFromGrid();
        SetGanZhiRelationListActivity relations = (SetGanZhiRelationListActivity) openSetting(RELATION);
        RecyclerView stems = relations.findViewById(R.id.rvRelationTianGan);
        // The first stem rule's name doubles as its key in the store and as the text searched for
        // in the chart's format string.
        String name = ((com.cynovik.wxbz.entity.RulesSwitchModel) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) stems.getAdapter()).getItem(0)).getRuleName();
        clickItem(stems, 0, 0);
        SetGanZhiRelationDetailActivity detail = (SetGanZhiRelationDetailActivity) follow(relations);
        // Before switching off, the server's chart lists the rule.
        assertTrue(chart("2000-06-15 12:00", 1, 1).get("ganZhiTianGanFormatSetting").getAsString().contains(name));
        click(detail, R.id.ivSwitchCheck);
        click(tipsConfirm());
        assertEquals(0, switchOf(name));
        assertFalse(chart("2000-06-15 12:00", 1, 1).get("ganZhiTianGanFormatSetting").getAsString().contains(name));
        click(detail, R.id.tvReset);
        click(tipsConfirm());
        assertEquals(1, switchOf(name));
    }

    @Test
    public void hiddenStemsEditedShowInTheChartAndResetRestoresThem() throws Exception {
        main = signInFromGrid();
        SetDiZhiCangGanListActivity list = (SetDiZhiCangGanListActivity) openSetting(HIDDEN);
        // Position 0 is 子, whose default hidden stem is 癸.
        clickItem(list.findViewById(R.id.rvDiZhiCangGan), 0, 0); // 子
        SetDiZhiCangGanDetailActivity detail = (SetDiZhiCangGanDetailActivity) follow(list);
        TextView stems = detail.findViewById(R.id.tvTianGan);
        assertEquals("癸", stems.getText().toString());
        // Tapping below the middle line moves the second wheel off its empty default, so the shown
        // stems become two characters.
        tapBelowMiddle(detail.findViewById(R.id.wheelView2));
        String picked = stems.getText().toString();
        assertEquals(2, picked.length());
        click(detail.findViewById(2131297665)); // 完成
        // The store joins the two stems with CR LF, e.g. picked "AB" is stored as "A\r\nB".
        assertEquals(picked.charAt(0) + "\r\n" + picked.charAt(1), rule("子").get("userRuleValue"));
        // 2008 is a 戊子 year: the year branch's hidden stems follow the rule.
        String year = chart("2008-06-15 12:00", 1, 1).getAsJsonObject("baZi").get("zangGanYear").getAsString();
        assertTrue(year, year.contains(String.valueOf(picked.charAt(1))));
        // Reset is on the list screen, not the detail one, and also asks for confirmation.
        click(list, R.id.tvReset);
        click(tipsConfirm());
        assertEquals("癸", rule("子").get("userRuleValue"));
    }

    @Test
    public void shenShaRuleSwitchedOffLeavesTheChartAndItsPillarValuesAreEdited() throws Exception {
        main = signInFromGrid();
        SetSheShaListActivity list = (SetSheShaListActivity) openSetting(SHEN_SHA);
        clickItem(list.findViewById(R.id.rvShenSha), 0, 0); // 天乙贵人
        SetShenShaDetailActivity detail = (SetShenShaDetailActivity) follow(list);
        click(detail, R.id.ivSwitchCheck);
        click(tipsConfirm());
        assertEquals(0, switchOf("天乙贵人"));
        assertFalse(chart("2000-06-15 12:00", 1, 1).get("ganZhiShenShaFormatSetting").getAsString().contains("天乙贵人"));
        click(detail, R.id.tvReset);
        click(tipsConfirm());
        assertEquals(1, switchOf("天乙贵人"));
        close(detail);

        clickItem(list.findViewById(R.id.rvShenSha), 21, 0); // 魁罡: a 干支一柱 rule
        detail = (SetShenShaDetailActivity) follow(list);
        // ivGanZhi inside the first row of the rule's set opens the pillar list screen.
        clickItem(detail.findViewById(R.id.rvShenShaSet), 0, R.id.ivGanZhi);
        SetSheShaGanZhi2ListActivity pillars = (SetSheShaGanZhi2ListActivity) follow(detail);
        // textView2 in the first pillar row opens a bottom list dialog of 干支 to pick from.
        clickItem(pillars.findViewById(R.id.rvShenSha), 0, R.id.textView2);
        clickItem(dialogList(), 0, 0); // 甲子
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvBottomListConfirm));
        // Done asks for confirmation before the pillar values are saved.
        click(pillars.findViewById(R.id.btnDone));
        click(tipsConfirm());
        String me = user();
        // 神煞 pillar rules live in their own table keyed by "name" rather than "_key"; get(0)
        // throws if no row was saved.
        Map<String, Object> row = server.store.select("shenShaRules", r -> me.equals(r.get(Store.OWNER)) && "魁罡".equals(r.get("name"))).get(0);
        assertTrue(String.valueOf(row.get("userResultDataList")), String.valueOf(row.get("userResultDataList")).contains("甲子"));
    }
}
