/*
 * Checks what each page of the chart screen shows and what its 更多 menu, edit buttons and pickers
 * change, both on screen and in the fake server's cases table. There are two ways to get a chart.
 * chart draws one from the 排盘 tab without saving it. savedChart adds a case from the records tab,
 * signs in midway and saves it, so every test that reads stored fields starts there. page switches
 * the chart's pager and returns that page's view, and menu picks entry n of 更多. vip restarts the
 * app with a paid account, so charts drawn afterwards run under it.
 */
package com.cynovik.wxbz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cynovik.wxbz.AppTestBase;
import com.cynovik.wxbz.R;
import com.cynovik.wxbz.entity.ComposingStickCaseModel;

import core.framework.base.user.UserSession;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowEnvironment;

/** The tabs of a chart (基本信息, 基础排盘, 专业排盘, 断事笔记) and what its menu and edit buttons do. */
public class ComposingStickDetailJobsTest extends AppTestBase {

    /**
     * Set by chart, savedChart and vip; chart starts the app only when this is null, so a chart
     * drawn after vip opens in the VIP session.
     */
    private MainActivity main;

    /** A chart charted on the 排盘 tab (not saved). */
    private Activity chart(String name, int y, int m, int d, int h) throws Exception {
        if (main == null) {
            main = startApp();
        }
        Fragment f = tab(main, 0);
        ((EditText) f.requireView().findViewById(R.id.etName)).setText(name);
        click(f.requireView().findViewById(R.id.tvSelectDate));
        // The minute is always 30 for charts drawn here.
        pickSolar(y, m, d, h, 30);
        click(f.requireView().findViewById(R.id.tvFortuneTelling));
        return follow(main);
    }

    /** A chart saved from the records tab after signing in. */
    private Activity savedChart(String name) throws Exception {
        main = startApp();
        // Every saved chart uses 1990-05-15 10:30, whatever its name.
        AddComposingStickActivity add = addCase(main, name, 1990, 5, 15, 10, 30);
        click(add, R.id.tvFortuneTelling);
        // logIn is called from the add screen after the first click; the chart only opens after
        // the second click and the confirm.
        logIn(add);
        click(add, R.id.tvFortuneTelling);
        confirm();
        return follow(add);
    }

    /** Signs in from the 我的 tab, marks the account VIP and starts the app again. */
    private void vip() throws Exception {
        main = signInFromCard();
        assertTrue(server.markVip(UserSession.getInstance().getUserId(), "4", 365));
        main = startApp();
    }

    /** Shows page {@code index} of the chart and returns its view. */
    private static View page(Activity chart, int index) throws InterruptedException {
        ViewPager pager = chart.findViewById(R.id.viewPager);
        // Switching without smooth scrolling and then settling gives the fragment time to build
        // its view, because requireView fails while it has none.
        pager.setCurrentItem(index, false);
        settle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).requireView();
    }

    /** Picks entry {@code row} of the chart's 更多 menu. */
    private static void menu(Activity chart, int row) throws InterruptedException {
        click(chart, R.id.tvMoreFunc);
        // The menu is a popup list; rows used in this file are 0 download, 1 换太极点, 2 edit time and
        // place, 3 step the hour, and 8 long picture.
        clickRow(dialogWith(R.id.rvXPopList).findViewById(R.id.rvXPopList), row);
    }

    @Test
    public void eachTabShowsTheChartItWasOpenedFor() throws Exception {
        // Each row holds the name, the year, the zodiac line and the year pillar written stem over
        // branch: 1990 is 庚午 with 马, and 2000 is 庚辰 with 龙.
        String[][] charts = {{"张三", "1990", "生肖：马", "庚\n午\n"}, {"李四", "2000", "生肖：龙", "庚\n辰\n"}};
        for (String[] c : charts) {
            Activity chart = chart(c[0], Integer.parseInt(c[1]), 5, 15, 10);
            String basic = texts(page(chart, 0));
            assertTrue(basic, basic.contains("姓名：" + c[0]) && basic.contains(c[2]) && basic.contains("%"));
            String middle = texts(page(chart, 1));
            assertTrue(middle, middle.contains(c[3]));
            String senior = texts(page(chart, 2));
            assertTrue(senior, senior.contains(c[0]) && senior.contains("起运：出生后"));
            close(chart);
        }
    }

    @Test
    public void basicChartShowsHiddenStemsAndRelations() throws Exception {
        View middle = page(chart("张三", 1990, 5, 15, 10), 1);
        String shown = texts(middle);
        // For 1990-05-15 10:00 the month and hour pillars are both 辛巳, so the basic page lists
        // them as 伏吟.
        assertTrue(shown, shown.contains("丁火") && shown.contains("月时辛巳伏吟") && shown.contains("巳月庚金"));
    }

    @Test
    public void smartFourPillarsOpenFromTheBasicChart() throws Exception {
        // vip runs before chart so the chart and the smart four pillars open in the paid session.
        vip();
        Activity chart = chart("张三", 1990, 5, 15, 10);
        click(page(chart, 1).findViewById(R.id.tvIntelligentSiZhu));
        Activity smart = follow(chart);
        assertEquals(IntelligentSiZhuTabActivity.class, smart.getClass());
        String shown = texts(smart.getWindow().getDecorView());
        assertTrue(shown, shown.contains("庚"));
        RecyclerView relations = page(smart, 2).findViewById(R.id.rvSiZhuDiZhi); // 干支: 月时辛巳伏吟
        assertTrue(relations.getAdapter().getItemCount() > 0);
    }

    @Test
    public void notesAreSavedWithTheCase() throws Exception {
        // Page 3 is the 断事笔记 page; only a saved chart has a row in cases for the notes to reach.
        View notes = page(savedChart("赵六"), 3);
        ((EditText) notes.findViewById(R.id.et_job)).setText("教师");
        click(notes.findViewById(R.id.btn_save));
        // The failure message carries any dialog and toast text, so it shows why the save did not
        // land.
        assertTrue(dialogText() + toast(), server.store.table("cases").toString().contains("教师"));
    }

    @Test
    public void aRenameShowsInTheRecords() throws Exception {
        Activity chart = savedChart("赵六");
        click(page(chart, 2).findViewById(R.id.ivEditCaseName));
        fillDialog(R.id.etEditName, "钱七", R.id.tvEditNameConfirm);
        assertTrue(server.store.table("cases").toString().contains("钱七"));
        close(chart);
        // After the chart is closed, the records tab on main must show the new name.
        String records = texts(tab(main, 1).requireView());
        assertTrue(records, records.contains("钱七"));
    }

    /** Picks the second 岁运 in the chart's 下载排盘 dialog and opens the download screen. */
    private Activity download(Activity chart) throws Exception {
        menu(chart, 0);
        // Row 1 of the year list is the second 岁运, and the confirm button sits in a dialog of its
        // own.
        clickRow(dialogWith(R.id.rvReportDownload).findViewById(R.id.rvReportDownload), 1);
        click(dialogWith(R.id.tvReportDownloadConfirm).findViewById(R.id.tvReportDownloadConfirm));
        return follow(chart);
    }

    @Test
    public void theMenuDownloadsTheChosenYearsOfTheChartOncePerDayForFree() throws Exception {
        Activity chart = chart("张三", 1990, 5, 15, 10);
        Activity download = download(chart);
        assertEquals(ComposingDownloadActivity.class, download.getClass());
        // The download screen receives the case and the chosen years as serializable extras.
        assertEquals("张三", ((ComposingStickCaseModel) download.getIntent().getSerializableExtra("key_model")).getCaseName());
        assertTrue(((List<?>) download.getIntent().getSerializableExtra("key_list")).size() > 0);
        close(download);
        // Reopening the download entry after one download is checked by the text of the dialog it
        // shows.
        menu(chart, 0);
        assertTrue(dialogText(), dialogText().contains("选择岁运下载"));
    }

    @Test
    public void theDownloadPageIsAskedForTheChartsImagesOnceItReportsReady() throws Exception {
        Activity download = download(chart("张三", 1990, 5, 15, 10));
        WebView page = download.findViewById(R.id.webView);
        // The page is loaded from the app's bundled assets.
        assertEquals("file:///android_asset/createPDF/paiPanData.html", shadowOf(page).getLastLoadedUrl());
        click(download, R.id.topbar_right_button_1);
        // Until the page reports ready, the download button only shows an initializing dialog.
        assertTrue(dialogText(), dialogText().contains("正在初始化"));
        // what the page does once loaded: reads the chart through the bridge, then reports ready
        ComposingDownloadActivity.JsBridge bridge = (ComposingDownloadActivity.JsBridge) shadowOf(page).getJavascriptInterface("funClick");
        assertTrue(bridge.getPaiPanData(), bridge.getPaiPanData().contains("\"caseName\":\"张三\""));
        // initSuccess is called here as the loaded page would call it; with storage granted, the
        // next press runs generatePDFNew2 in the page and shows the downloading dialog.
        bridge.initSuccess();
        shadowOf(download.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(download, R.id.topbar_right_button_1);
        assertEquals("javascript:generatePDFNew2()", shadowOf(page).getLastLoadedUrl());
        assertTrue(dialogText(), dialogText().contains("正在下载中"));
    }

    @Test
    public void inLandscapeTheDownloadAsksForStorageFirst() throws Exception {
        // The landscape qualifier holds for the rest of this test.
        RuntimeEnvironment.setQualifiers("+land");
        Activity download = download(chart("张三", 1990, 5, 15, 10));
        WebView page = download.findViewById(R.id.webView);
        ((ComposingDownloadActivity.JsBridge) shadowOf(page).getJavascriptInterface("funClick")).initSuccess();
        click(download, R.id.topbar_right_button_1);
        // Storage is not granted here, so the press starts the system permission request before
        // anything is generated.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(download).getNextStartedActivity().getAction());
    }

    @Test
    public void taiJiPointIsRefusedOnTheBasicInfoTab() throws Exception {
        // The chart opens on page 0, 基本信息, where entry 1, 换太极点, is refused with a toast.
        menu(chart("张三", 1990, 5, 15, 10), 1);
        assertEquals("仅基础排盘和专业排盘支持换太极点", toast());
    }

    @Test
    public void aTermIsExplained() throws Exception {
        // For a 1990 birth, tapping the zodiac term explains 马.
        click(page(chart("张三", 1990, 5, 15, 10), 2).findViewById(R.id.tvZodiac));
        assertTrue(dialogText(), dialogText().contains("马"));
    }

    @Test
    public void theBasicInfoTabExplainsTrueSolarTime() throws Exception {
        click(page(chart("张三", 1990, 5, 15, 10), 0).findViewById(R.id.tvApparentSolarTime));
        assertTrue(dialogText(), dialogText().contains("真太阳时"));
    }

    @Test
    public void theSeniorChartStepsFromDaYunToTheHourBehindTheVipGate() throws Exception {
        // The same steps run first with a signed-out app and then under vip; only the 流日 level
        // should differ.
        for (boolean paid : new boolean[] {false, true}) {
            if (paid) {
                vip();
            }
            View senior = page(chart("张三", 1990, 5, 15, 10), 2);
            RecyclerView daYun = senior.findViewById(R.id.rvDaYun);
            RecyclerView liuNian = senior.findViewById(R.id.rvLiuNian);
            // This chart has 13 大运 rows.
            assertEquals(13, daYun.getAdapter().getItemCount());
            clickRow(daYun, 2);
            String years = texts(liuNian);
            // Whatever the first four characters of the third 大运 row show must appear among the
            // 流年, so the year list follows the 大运 picked.
            assertTrue(years, years.contains(texts(daYun.findViewHolderForAdapterPosition(2).itemView).substring(0, 4)));
            clickRow(liuNian, 0);
            RecyclerView liuYue = senior.findViewById(R.id.rvLiuYue);
            assertTrue(liuYue.getAdapter().getItemCount() > 0);
            clickRow(liuYue, 0);
            RecyclerView liuRi = senior.findViewById(R.id.rvLiuRi);
            // 流日 rows appear only when paid; otherwise a dialog naming 流日、流时 is shown instead.
            assertEquals(dialogText(), paid, liuRi.getAdapter().getItemCount() > 0);
            if (!paid) {
                assertTrue(dialogText(), dialogText().contains("流日、流时"));
            } else {
                clickRow(liuRi, 0);
                assertTrue(((RecyclerView) senior.findViewById(R.id.rvLiuShi)).getAdapter().getItemCount() > 0);
            }
        }
    }

    @Test
    public void theOpinionsAreSavedWithTheCase() throws Exception {
        Activity chart = savedChart("赵六");
        View basic = page(chart, 0);
        // Each entry holds a view id as text, the bottom-list row to pick and the key=value that
        // cases must then contain; for example, row 0 of the 喜 list stores noteXi=金.
        String[][] edits = {{"" + R.id.tvShuaiWangValue, "1", "noteShuaiwang=偏旺"}, {"" + R.id.tvXiValue, "0", "noteXi=金"},
            {"" + R.id.tvGeJuValue, "0", "noteGeJu=建禄格"}, {"" + R.id.tvJiValue, "1", "noteJi=木"}};
        for (String[] e : edits) {
            click(basic.findViewById(Integer.parseInt(e[0])));
            Dialog choose = dialogWith(R.id.rvBottomList);
            clickRow(choose.findViewById(R.id.rvBottomList), Integer.parseInt(e[1]));
            click(choose.findViewById(R.id.tvBottomListConfirm));
            // Each choice must be confirmed before it is saved.
            confirm();
            assertTrue(server.store.table("cases").toString(), server.store.table("cases").toString().contains(e[2]));
        }
        assertEquals("金", ((TextView) basic.findViewById(R.id.tvXiValue)).getText().toString());
        // The 忌 picked on page 0 also shows on the notes page.
        assertEquals("木", ((TextView) page(chart, 3).findViewById(R.id.tv_ji)).getText().toString());
    }

    @Test
    public void theCaseRemarkIsSavedFromTheBasicInfoTab() throws Exception {
        View basic = page(savedChart("赵六"), 0);
        click(basic.findViewById(R.id.ivEditComposingDesc));
        fillDialog(R.id.etEditRemark, "属马", R.id.tvEditRemarkSave);
        assertTrue(server.store.table("cases").toString().contains("caseRemark=属马"));
        assertTrue(texts(basic), texts(basic).contains("排盘备注：属马"));
    }

    @Test
    public void aSteppedHourIsSavedWithTheCase() throws Exception {
        Activity chart = savedChart("赵六");
        menu(chart, 3);
        // Row 0 of the stepping list turns 1990-05-15 10:30 into 1990-05-15 23:30 of the same
        // date, and saving writes that time to the case.
        clickRow(chart.findViewById(R.id.rvAddSubDateTime), 0);
        click(chart, R.id.tvSaveAddSubDate);
        assertTrue(server.store.table("cases").toString(), server.store.table("cases").toString().contains("1990-05-15 23:30"));
    }

    @Test
    public void theTimeAndPlaceOfASavedChartAreChanged() throws Exception {
        Activity chart = savedChart("赵六");
        List<Map<String, Object>> cases = server.store.table("cases");
        // The edit must update the saved row in place: the row count is unchanged and the last row
        // holds the new date and city.
        int saved = cases.size();
        menu(chart, 2);
        Activity edit = follow(chart);
        click(edit, R.id.tvSelectDate);
        pickSolar(2001, 8, 20, 14, 30);
        click(edit, R.id.tvBirthAddress);
        pickPlace("广东省", "广州市", "天河区");
        click(edit, R.id.tvFortuneTelling);
        confirm();
        Activity changed = follow(edit);
        assertEquals(saved, cases.size());
        String edited = cases.get(saved - 1).toString();
        assertTrue(edited, edited.contains("solarCalendar=2001-08-20 14:30") && edited.contains("city=广州市"));
        String shown = texts(page(changed, 0));
        assertTrue(shown, shown.contains("2001年08月20日"));
    }

    @Test
    public void aDaylightSavingChartKeepsItsHourWhenItsPlaceIsChanged() throws Exception {
        main = startApp();
        Fragment f = tab(main, 0);
        click(f.requireView().findViewById(R.id.tvSelectDate));
        ((CompoundButton) dialogWith(R.id.switchDST).findViewById(R.id.switchDST)).setChecked(true);
        // The daylight-saving switch is turned on in the date dialog before 09:10 is picked.
        pickSolar(1990, 5, 16, 9, 10);
        click(f.requireView().findViewById(R.id.tvFortuneTelling));
        Activity chart = follow(main);
        click(page(chart, 0).findViewById(R.id.iVEditAddress));
        pickPlace("广东省", "广州市", "天河区");
        List<Map<String, Object>> cases = server.store.table("cases");
        // Changing the place saves the case again; its solarTime must begin at 07:4x, worked out
        // from the standard hour rather than from the daylight-saving 09:10.
        Object solarTime = cases.get(cases.size() - 1).get("solarTime");
        assertTrue(String.valueOf(solarTime), String.valueOf(solarTime).startsWith("1990-05-16 07:4")); // 08:10 standard time
    }

    @Test
    public void theChartIsSavedAsALongPicture() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard"); // a device has shared storage
        Activity chart = chart("张三", 1990, 5, 15, 10);
        for (int tab : new int[] {1, 2}) { // 基础排盘 and 专业排盘 collect their pictures apart
            // Toasts are reset on each pass so toast() reads only this pass's message.
            ShadowToast.reset();
            page(chart, tab);
            menu(chart, 8);
            click(dialogWith(R.id.tvLongPictureSave).findViewById(R.id.tvLongPictureSave));
            // The text after the six-character prefix 图片已保存： is a file path, and that file must
            // not be empty.
            assertTrue(toast(), toast().startsWith("图片已保存：") && new File(toast().substring(6)).length() > 0);
        }
    }
}
