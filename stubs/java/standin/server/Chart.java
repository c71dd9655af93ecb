// Stand-in backend: a BaZi chart computed with lunar-java from a birth time and sex: the pillars,
// the luck periods (大运, 小运) and their years, and the chart's calendar facts.
package standin.server;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.JieQi;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.nlf.calendar.eightchar.DaYun;
import com.nlf.calendar.eightchar.LiuNian;
import com.nlf.calendar.eightchar.XiaoYun;
import com.nlf.calendar.eightchar.Yun;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Chart extends Pillars {

    final Solar solar;
    final Lunar lunar;
    final EightChar eightChar;
    final boolean splitZiShi;

    private Chart(Settings settings, String user, int sex, Solar solar, boolean splitZiShi) {
        super(settings, user, sex, new String[4], new String[4]);
        this.solar = solar;
        this.lunar = solar.getLunar();
        this.splitZiShi = splitZiShi;
        this.eightChar = lunar.getEightChar();
        // Sect 2 keeps the late 子 hour (23:00-24:00) on the same day's pillar; sect 1 moves it on.
        eightChar.setSect(splitZiShi ? 2 : 1);
        gan[0] = eightChar.getYearGan();
        zhi[0] = eightChar.getYearZhi();
        gan[1] = eightChar.getMonthGan();
        zhi[1] = eightChar.getMonthZhi();
        gan[2] = eightChar.getDayGan();
        zhi[2] = eightChar.getDayZhi();
        gan[3] = eightChar.getTimeGan();
        zhi[3] = eightChar.getTimeZhi();
    }

    /** A chart of the time given as text (yyyy-MM-dd HH:mm, yyyy年MM月dd日 HH:mm, ...). */
    static Chart of(Settings settings, String user, String time, int sex, boolean splitZiShi) {
        int[] t = parseTime(time);
        if (t == null) {
            throw new IllegalArgumentException("无法识别的时间：" + time);
        }
        return new Chart(settings, user, sex, Solar.fromYmdHms(t[0], t[1], t[2], t[3], t[4], 0), splitZiShi);
    }

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    /** Year, month, day, hour, minute from the digits of a time text; null without a full date. */
    static int[] parseTime(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = NUMBER.matcher(text);
        int[] t = new int[5];
        int n = 0;
        while (m.find() && n < 5) {
            t[n++] = Integer.parseInt(m.group());
        }
        if (n < 3 || t[0] < 1 || t[1] < 1 || t[1] > 12 || t[2] < 1 || t[2] > 31) {
            return null;
        }
        return t;
    }

    static String format(Solar s) {
        return String.format("%04d-%02d-%02d %02d:%02d", s.getYear(), s.getMonth(), s.getDay(), s.getHour(), s.getMinute());
    }

    /** yyyy年MM月dd日 HH:mm */
    static String formatChinese(Solar s) {
        return String.format("%04d年%02d月%02d日 %02d:%02d", s.getYear(), s.getMonth(), s.getDay(), s.getHour(), s.getMinute());
    }

    String nongLiYear() {
        return lunar.getYearInGanZhi() + "年";
    }

    String nongLiMonth() {
        return lunar.getMonthInChinese() + "月";
    }

    String nongLiDay() {
        return lunar.getDayInChinese();
    }

    String nongLiHour() {
        return zhi[3] + "时";
    }

    /** 农历日期文字，例如 庚午年四月廿三 未时. */
    String lunarText() {
        return nongLiYear() + nongLiMonth() + nongLiDay() + " " + nongLiHour();
    }

    String animal(boolean byLiChun) {
        return byLiChun ? GanZhi.zodiac(zhi[0]) : lunar.getYearShengXiao();
    }

    // ---- luck ----

    private Yun yun() {
        return eightChar.getYun(sex == 0 ? 1 : 0);
    }

    /** 起运 text, e.g. 出生后6年6个月20天起运. */
    String daYunDesc() {
        Yun y = yun();
        return "出生后" + y.getStartYear() + "年" + y.getStartMonth() + "个月" + y.getStartDay() + "天起运";
    }

    /** 交运 text, e.g. 每逢丙、辛年公历12月7日交运. */
    String jiaoYun() {
        Solar start = yun().getStartSolar();
        int g = GanZhi.gan(start.getLunar().getYearGanByLiChun());
        return "每逢" + GanZhi.ganAt(g) + "、" + GanZhi.ganAt(g + 5) + "年公历" + start.getMonth() + "月" + start.getDay() + "日交运";
    }

    /** The luck periods: the one before the first 大运 (小运, isXiaoYun 1) and then count 大运. */
    DaYun[] daYuns(int count) {
        return yun().getDaYun(count + 1);
    }

    /** formatDaYunSize 1: 120 years (12 大运); 0: 100 years (10 大运). */
    int daYunCount() {
        return settings.switchOf(user, "formatDaYunSize") == 1 ? 12 : 10;
    }

    List<Map<String, Object>> daYunYearMap() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (DaYun d : daYuns(daYunCount())) {
            Map<String, Object> m = new LinkedHashMap<>();
            String gz = d.getGanZhi();
            boolean xiao = d.getIndex() == 0;
            if (xiao) {
                XiaoYun[] xy = d.getXiaoYun();
                gz = xy.length > 0 ? xy[0].getGanZhi() : gan[1] + zhi[1];
            }
            String g = gz.substring(0, 1);
            String z = gz.substring(1, 2);
            m.put("daYunYear", String.valueOf(d.getStartYear()));
            m.put("isXiaoYun", xiao ? 1 : 0);
            m.put("yunTianGan", g);
            m.put("yunDiZhi", z);
            m.put("yunPaiPanData", pillar(xiao ? "小运" : "大运", g, z, xiao ? TYPE_XIAO_YUN : TYPE_DA_YUN, 5));
            list.add(m);
        }
        return list;
    }

    /** The years of every luck period (LiuNianModel per period). */
    List<Map<String, Object>> liuNianDataList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (DaYun d : daYuns(daYunCount())) {
            boolean xiao = d.getIndex() == 0;
            String gz = xiao ? (d.getXiaoYun().length > 0 ? d.getXiaoYun()[0].getGanZhi() : gan[1] + zhi[1]) : d.getGanZhi();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("yearStart", String.valueOf(d.getStartYear()));
            m.put("yearEnd", String.valueOf(d.getEndYear()));
            List<Map<String, Object>> years = new ArrayList<>();
            LiuNian[] liuNian = d.getLiuNian();
            XiaoYun[] xiaoYun = d.getXiaoYun();
            for (int i = 0; i < liuNian.length; i++) {
                LiuNian ln = liuNian[i];
                Map<String, Object> cell = yearCell(ln.getYear(), String.valueOf(d.getStartYear()), ln.getAge() + "岁");
                if (xiao && i < xiaoYun.length) {
                    String x = xiaoYun[i].getGanZhi();
                    Map<String, Object> xp = pillar("小运", x.substring(0, 1), x.substring(1, 2), TYPE_XIAO_YUN, 5);
                    cell.put("xiaoYunPaiPanData", xp);
                    cell.put("xiaoYunBaZiShenShaVo", xp);
                }
                years.add(cell);
            }
            m.put("listYear", years);
            m.put("baZiShenShaVo", pillar(xiao ? "小运" : "大运", gz.substring(0, 1), gz.substring(1, 2), xiao ? TYPE_XIAO_YUN : TYPE_DA_YUN, 5));
            list.add(m);
        }
        return list;
    }

    /** One 流年 cell (DaYunDataModel). */
    Map<String, Object> yearCell(int year, String daYunYear, String age) {
        String gz = yearGanZhi(year);
        String g = gz.substring(0, 1);
        String z = gz.substring(1, 2);
        Map<String, Object> cell = new LinkedHashMap<>();
        cell.put("year", String.valueOf(year));
        cell.put("month", "");
        cell.put("day", "");
        cell.put("lunarCalendarTime", age);
        cell.put("daYunYear", daYunYear);
        cell.put("yearValue", String.valueOf(year));
        cell.put("prompt", yearPrompt(this, g, z));
        cell.put("select", false);
        cell.put("baZiShenShaVo", pillar("流年", g, z, TYPE_LIU_NIAN, 5));
        return cell;
    }

    /** The stem-branch of a Gregorian year (from its 立春). */
    static String yearGanZhi(int year) {
        return GanZhi.cycleAt(Math.floorMod(year - 4, 60));
    }

    /** A note on a year that repeats, clashes with the day pillar, or is the birth year's own. */
    static String yearPrompt(Pillars p, String g, String z) {
        com.google.gson.JsonObject prompts = Data.object("opinion.json").getAsJsonObject("liuNianPrompt");
        if (g.equals(p.gan[2]) && z.equals(p.zhi[2])) {
            return Data.str(prompts, "伏吟", "");
        }
        List<GanZhi.Relation> withDay = GanZhi.pillarRelations(List.of("流年", "日柱"), List.of(g, p.gan[2]), List.of(z, p.zhi[2]));
        if (!withDay.isEmpty() && withDay.get(0).kind.equals("反吟")) {
            return Data.str(prompts, "反吟", "");
        }
        if (z.equals(p.zhi[0])) {
            return Data.str(prompts, "本命年", "");
        }
        return "";
    }

    // ---- calendar facts of the birth time ----

    /** 胎元, 胎息, 命宫, 身宫 as pillars. */
    List<Map<String, Object>> taiMingSheng() {
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] extra = {{"胎元", eightChar.getTaiYuan()}, {"胎息", eightChar.getTaiXi()},
                {"命宫", eightChar.getMingGong()}, {"身宫", eightChar.getShenGong()}};
        for (String[] e : extra) {
            list.add(pillar(e[0], e[1].substring(0, 1), e[1].substring(1, 2), 0, 5));
        }
        return list;
    }

    JieQi prevJieQi() {
        return lunar.getPrevJieQi(true);
    }

    JieQi nextJieQi() {
        return lunar.getNextJieQi(true);
    }

    static int daysBetween(Solar a, Solar b) {
        return Math.abs(Solar.fromYmd(b.getYear(), b.getMonth(), b.getDay()).subtract(Solar.fromYmd(a.getYear(), a.getMonth(), a.getDay())));
    }

    /** BaZiModel of the chart. */
    Map<String, Object> baZiModel(String id, Opinion opinion) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("year", String.valueOf(solar.getYear()));
        m.put("month", solar.getMonth());
        m.put("day", solar.getDay());
        m.put("hour", solar.getHour());
        m.put("minute", solar.getMinute());
        m.put("nongLiYear", nongLiYear());
        m.put("nongLiMonth", nongLiMonth());
        m.put("nongLiDay", nongLiDay());
        m.put("nongLiHour", nongLiHour());
        String[] names = {"Year", "Month", "Day", "Hour"};
        for (int i = 0; i < 4; i++) {
            String n = names[i];
            m.put("tianGan" + n, gan[i]);
            m.put("tianGan" + n + "Remark", i == 2 ? "日主" : GanZhi.tenGod(dayGan(), gan[i]));
            m.put("diZhi" + n, zhi[i]);
            List<String> hidden = hiddenStems(zhi[i]);
            m.put("diZhi" + n + "Remark", hidden.isEmpty() ? "" : GanZhi.tenGod(dayGan(), hidden.get(0)));
            m.put("baZi" + n, gan[i] + zhi[i]);
            m.put("fiveElements" + n, GanZhi.element(gan[i]) + GanZhi.element(zhi[i]));
            List<String> zang = new ArrayList<>();
            for (String h : hidden) {
                zang.add(h + GanZhi.element(h));
            }
            m.put("zangGan" + n, String.join("\n", zang));
            m.put("naYin" + n, GanZhi.naYin(gan[i], zhi[i]));
            m.put("xunKong" + n, GanZhi.xunKong(gan[i], zhi[i]));
            m.put("xun" + n, GanZhi.xun(gan[i], zhi[i]));
            m.put("diShi" + n, GanZhi.stage(dayGan(), zhi[i]));
        }
        m.put("taiYuan", eightChar.getTaiYuan());
        m.put("taiXi", eightChar.getTaiXi());
        m.put("mingGong", eightChar.getMingGong());
        m.put("shenGong", eightChar.getShenGong());
        m.put("xiYongSheng", "喜：" + opinion.xi + "；忌：" + opinion.ji);
        Map<String, Double> scores = opinion.scores;
        m.put("fiveElementsJing", String.format("%.2f", scores.get("金")));
        m.put("fiveElementsMu", String.format("%.2f", scores.get("木")));
        m.put("fiveElementsShui", String.format("%.2f", scores.get("水")));
        m.put("fiveElementsHuo", String.format("%.2f", scores.get("火")));
        m.put("fiveElementsTu", String.format("%.2f", scores.get("土")));
        m.put("tonLei", opinion.accomplice + " " + opinion.sameShare + "%");
        m.put("yiLei", opinion.differentAccomplice + " " + (100 - opinion.sameShare) + "%");
        m.put("birthdayJiSheng", birthPositions());
        m.put("daYun", daYunDesc() + "，" + jiaoYun());
        m.put("tgLiuYi", kin(gan));
        m.put("dzLiuYi", kinOfBranches());
        return m;
    }

    /** 出生吉位: the day's lucky directions, one "label：value" line each. */
    String birthPositions() {
        return "喜神：" + lunar.getDayPositionXiDesc() + "\n"
                + "财神：" + lunar.getDayPositionCaiDesc() + "\n"
                + "福神：" + lunar.getDayPositionFuDesc() + "\n"
                + "阳贵神：" + lunar.getDayPositionYangGuiDesc() + "\n"
                + "阴贵神：" + lunar.getDayPositionYinGuiDesc();
    }

    private static final String[] KIN_MALE = {"兄弟", "姐妹", "孙女", "祖母", "父亲", "妻子", "儿子", "女儿", "祖父", "母亲"};
    private static final String[] KIN_FEMALE = {"姐妹", "兄弟", "女儿", "儿子", "父亲", "婆婆", "情人", "丈夫", "祖父", "母亲"};
    private static final List<String> GODS = List.of("比肩", "劫财", "食神", "伤官", "偏财", "正财", "七杀", "正官", "偏印", "正印");

    private String kinOf(String god) {
        int i = GODS.indexOf(god);
        return i < 0 ? "" : (sex == 0 ? KIN_MALE : KIN_FEMALE)[i];
    }

    /** 六亲 of the stems, e.g. 年:父亲 月:兄弟 日:本人 时:儿子. */
    private String kin(String[] stems) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(i == 0 ? "" : " ").append(SHORT_TITLES[i]).append(":")
                    .append(i == 2 ? "本人" : kinOf(GanZhi.tenGod(dayGan(), stems[i])));
        }
        return sb.toString();
    }

    private String kinOfBranches() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            List<String> hidden = hiddenStems(zhi[i]);
            sb.append(i == 0 ? "" : " ").append(SHORT_TITLES[i]).append(":")
                    .append(hidden.isEmpty() ? "" : kinOf(GanZhi.tenGod(dayGan(), hidden.get(0))));
        }
        return sb.toString();
    }

    /** The case fields the chart fills in (ComposingStickCaseModel). */
    void fillCase(Map<String, Object> c, boolean byLiChun) {
        c.put("year", String.valueOf(solar.getYear()));
        c.put("animal", animal(byLiChun));
        c.put("nongLiYear", nongLiYear());
        c.put("nongLiMonth", nongLiMonth());
        c.put("nongLiDay", nongLiDay());
        c.put("nongLiHour", nongLiHour());
        String[] names = {"Year", "Month", "Day", "Hour"};
        for (int i = 0; i < 4; i++) {
            c.put("tianGan" + names[i], gan[i]);
            c.put("diZhi" + names[i], zhi[i]);
        }
    }
}
