// Stand-in backend: the cells of the 流年, 流月, 流日 and 流时 strips (DaYunDataModel), each with its
// pillar seen from a chart's day master.
package standin.server;

import com.nlf.calendar.JieQi;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Luck {

    private static final int[] JIE_MONTHS = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 1};

    private Luck() {
    }

    private static Map<String, Object> cell(String year, String month, String day, String lunarText, String value, Map<String, Object> pillar) {
        Map<String, Object> cell = new LinkedHashMap<>();
        cell.put("year", year);
        cell.put("month", month);
        cell.put("day", day);
        cell.put("lunarCalendarTime", lunarText);
        cell.put("daYunYear", "");
        cell.put("yearValue", value);
        cell.put("prompt", "");
        cell.put("select", false);
        cell.put("baZiShenShaVo", pillar);
        return cell;
    }

    /** The years from..to (inclusive); ages are counted from birthYear when it is known. */
    static List<Map<String, Object>> years(Pillars p, int from, int to, Integer birthYear, String daYunYear) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int y = from; y <= to; y++) {
            String gz = Chart.yearGanZhi(y);
            String g = gz.substring(0, 1);
            String z = gz.substring(1, 2);
            Map<String, Object> cell = cell(String.valueOf(y), "", "", birthYear == null ? "" : (y - birthYear + 1) + "岁",
                    String.valueOf(y), p.pillar("流年", g, z, Pillars.TYPE_LIU_NIAN, 5));
            cell.put("daYunYear", daYunYear);
            cell.put("prompt", Chart.yearPrompt(p, g, z));
            list.add(cell);
        }
        return list;
    }

    /** The 节 that opens month k (0 寅月 … 11 丑月) of the Chinese year that starts in Gregorian year y. */
    static JieQi jie(int year, int k) {
        int month = JIE_MONTHS[k];
        int y = k == 11 ? year + 1 : year;
        return Solar.fromYmd(y, month, 20).getLunar().getPrevJie(true);
    }

    /** Stem-branch of month k of year y (the year counted from its 立春). */
    static String monthGanZhi(int year, int k) {
        int yearGan = Math.floorMod(year - 4, 10);
        int first = (yearGan % 5) * 2 + 2;
        return GanZhi.ganAt(first + k) + GanZhi.zhiAt(2 + k);
    }

    /** The twelve months of year y and, with {@code boundary}, next year's 立春 as a thirteenth cell. */
    static List<Map<String, Object>> months(Pillars p, int year, boolean boundary) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int k = 0; k < (boundary ? 13 : 12); k++) {
            JieQi jq = k < 12 ? jie(year, k) : jie(year + 1, 0);
            String gz = k < 12 ? monthGanZhi(year, k) : monthGanZhi(year + 1, 0);
            Solar s = jq.getSolar();
            list.add(cell(String.valueOf(s.getYear()), String.valueOf(s.getMonth()), String.valueOf(s.getDay()),
                    s.getMonth() + "/" + s.getDay(), jq.getName(),
                    p.pillar("流月", gz.substring(0, 1), gz.substring(1, 2), Pillars.TYPE_LIU_YUE, 5)));
        }
        return list;
    }

    /** The days from (inclusive) to before end. */
    static List<Map<String, Object>> days(Pillars p, Solar from, Solar end) {
        List<Map<String, Object>> list = new ArrayList<>();
        Solar d = Solar.fromYmd(from.getYear(), from.getMonth(), from.getDay());
        Solar stop = Solar.fromYmd(end.getYear(), end.getMonth(), end.getDay());
        while (d.isBefore(stop) && list.size() < 62) {
            Lunar l = d.getLunar();
            String gz = l.getDayInGanZhi();
            list.add(cell(String.valueOf(d.getYear()), String.valueOf(d.getMonth()), String.valueOf(d.getDay()),
                    l.getDayInChinese(), String.valueOf(d.getDay()),
                    p.pillar("流日", gz.substring(0, 1), gz.substring(1, 2), Pillars.TYPE_LIU_RI, 5)));
            d = d.next(1);
        }
        return list;
    }

    /** The twelve double hours of a day, from the early 子 hour. */
    static List<Map<String, Object>> hours(Pillars p, int year, int month, int day) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<LunarTime> times = Solar.fromYmd(year, month, day).getLunar().getTimes();
        for (int i = 0; i < 12 && i < times.size(); i++) {
            LunarTime t = times.get(i);
            String gz = t.getGanZhi();
            list.add(cell(String.valueOf(year), String.valueOf(month), String.valueOf(day), t.getMinHm() + "-" + t.getMaxHm(),
                    t.getZhi() + "时", p.pillar("流时", gz.substring(0, 1), gz.substring(1, 2), Pillars.TYPE_LIU_SHI, 5)));
        }
        return list;
    }

    /** The Chinese year (from 立春) a moment falls in. */
    static int chineseYear(Solar s) {
        Solar liChun = jie(s.getYear(), 0).getSolar();
        return s.isBefore(liChun) ? s.getYear() - 1 : s.getYear();
    }

    /** Index 0..11 of the month (寅 … 丑) a moment falls in, within its Chinese year. */
    static int monthIndex(Solar s) {
        int year = chineseYear(s);
        int index = 0;
        for (int k = 1; k < 12; k++) {
            if (!s.isBefore(jie(year, k).getSolar())) {
                index = k;
            }
        }
        return index;
    }

    /** Index 0..11 of the double hour a moment falls in (the late 子 hour counts as 子, index 0). */
    static int hourIndex(Solar s) {
        int h = s.getHour();
        return h == 23 ? 0 : (h + 1) / 2;
    }
}
