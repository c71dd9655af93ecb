// Stand-in backend: the calendar tools, all computed with lunar-java from the date asked for:
// perpetual calendar days and hours, lucky days, almanac, true solar time, dates of given four
// pillars, holidays and solar terms, 五运六气.
package standin.server;

import com.nlf.calendar.JieQi;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.NineStar;
import com.nlf.calendar.Solar;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CalendarApi {

    private CalendarApi() {
    }

    static Solar day(StandInServer.Request r) {
        Solar today = Solar.fromDate(new java.util.Date());
        return Solar.fromYmd(r.getInt("year", today.getYear()), r.getInt("month", today.getMonth()), r.getInt("day", today.getDay()));
    }

    static void register(StandInServer server) {
        server.route("api/baZi/getPerpetualCalendarByToday", r -> Reply.obj(calendarDay(day(r))));
        server.route("api/baZi/getAuspiciousDay", r -> Reply.obj(calendarDay(day(r))));
        server.route("api/baZi/getPerpetualCalendarHourList", r -> Reply.obj(hours(day(r))));
        server.route("api/baZi/getAuspiciousDayList", r -> {
            String matter = r.get("suitable", "");
            List<Map<String, Object>> days = new ArrayList<>();
            Solar d = day(r);
            for (int i = 0; i < 120 && days.size() < 60; i++, d = d.next(1)) {
                if (!matter.isEmpty() && d.getLunar().getDayYi().contains(matter)) {
                    days.add(calendarDay(d));
                }
            }
            return Reply.obj(days);
        });
        server.route("api/baZi/getEcliptic", r -> Reply.obj(almanac(day(r))));
        server.route("api/baZi/getSolarTime", r -> {
            int[] t = Chart.parseTime(r.get("dateStr", ""));
            if (t == null) {
                return Reply.fail(0, "时间格式不正确");
            }
            double longitude;
            try {
                longitude = Double.parseDouble(r.get("longitudeStr", ""));
            } catch (RuntimeException e) {
                return Reply.fail(0, "经度不正确");
            }
            Solar clock = Solar.fromYmdHms(t[0], t[1], t[2], t[3], t[4], 0);
            return Reply.data(Chart.format(trueSolarTime(clock, longitude, zoneHours(r.get("zone", "")), r.getInt("isDST", 0) == 1)));
        });
        server.route("api/baZi/getDateOnSiZhu", r -> {
            String y = r.get("baZiYear", "");
            String m = r.get("baZiMonth", "");
            String d = r.get("baZiDay", "");
            String h = r.get("baZiHour", "");
            Set<String> dates = new LinkedHashSet<>();
            List<String> hours = new ArrayList<>();
            if (h.length() == 2) {
                hours.add(h);
            } else if (d.length() == 2) {
                // Hour unknown: every hour pillar the day stem allows.
                int first = (GanZhi.gan(d) % 5) * 2;
                for (int z = 0; z < 12; z++) {
                    hours.add(GanZhi.ganAt(first + z) + GanZhi.zhiAt(z));
                }
            }
            for (String hour : hours) {
                try {
                    for (Solar s : Solar.fromBaZi(y, m, d, hour, 2, 1801)) {
                        dates.add(h.length() == 2 ? Chart.format(s) : String.format("%04d-%02d-%02d 00:00", s.getYear(), s.getMonth(), s.getDay()));
                    }
                } catch (RuntimeException ignored) {
                    // Pillars that cannot stand together have no dates.
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (String s : dates) {
                list.add(Obj.of("formatDate", s));
            }
            return Reply.obj(list);
        });
        server.route("api/paiPan/getJieRiData", r -> {
            long millis = r.getLong("selectedDate", 0);
            Solar from = millis > 0 ? BaZiApi.solarOf(millis) : Solar.fromDate(new java.util.Date());
            return Reply.obj(holidays(Solar.fromYmd(from.getYear(), from.getMonth(), from.getDay())));
        });
        server.route("api/baZi/getWuYunLiuQi", r -> Reply.obj(YunQi.detail(day(r))));
        server.route("api/wuliuYunQi/luck/analysis/top", r -> Reply.encrypted(YunQi.top(day(r))));
    }

    // ---- perpetual calendar ----

    static Map<String, Object> calendarDay(Solar s) {
        Lunar l = s.getLunar();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", 0L);
        m.put("year", String.valueOf(s.getYear()));
        m.put("month", String.valueOf(s.getMonth()));
        m.put("day", String.valueOf(s.getDay()));
        m.put("lunarCalendarTime", l.getYearInGanZhi() + l.getYearShengXiao() + "年 " + l.getMonthInChinese() + "月");
        m.put("lunarCalendarDay", l.getMonthInChinese() + "月" + l.getDayInChinese());
        m.put("week", s.getWeek());
        m.put("yearOf", "属" + l.getYearShengXiao());
        String sep = "\u00a0\u00a0";
        m.put("fiveElements", l.getYearInGanZhi() + "(" + l.getYearNaYin() + ")" + sep + l.getMonthInGanZhi() + "(" + l.getMonthNaYin() + ")"
                + sep + l.getDayInGanZhi() + "(" + l.getDayNaYin() + ")");
        m.put("pengzuTaboos", l.getPengZuGan() + " " + l.getPengZuZhi());
        m.put("eclipticUnderworld", l.getDayTianShen() + "（" + l.getDayTianShenType() + "）");
        m.put("twelveValues", l.getZhiXing() + "日");
        int dayOfYear = LocalDate.of(s.getYear(), s.getMonth(), s.getDay()).getDayOfYear();
        int length = LocalDate.of(s.getYear(), 1, 1).lengthOfYear();
        m.put("yearPassedDay", String.valueOf(dayOfYear));
        m.put("yearRemainDay", String.valueOf(length - dayOfYear));
        m.put("suitable", String.join(" ", l.getDayYi()));
        m.put("avoid", String.join(" ", l.getDayJi()));
        m.put("thoroughfare", "冲" + l.getDayChongDesc() + " 煞" + l.getDaySha());
        m.put("fetalGodFormula", l.getDayPositionTai());
        m.put("moslemCalendar", hijri(s));
        m.put("fiveElementsToday", l.getDayNaYin());
        m.put("luckyGod", String.join(" ", l.getDayJiShen()));
        m.put("demon", String.join(" ", l.getDayXiongSha()));
        m.put("moon", l.getYueXiang());
        m.put("sunMoonYellowScripture", l.getXiu() + "宿（" + l.getXiuLuck() + "）");
        m.put("mengZhongjiYue", seasonMonth(l.getMonthZhi()));
        NineStar star = l.getDayNineStar();
        m.put("nineStars", star.toString());
        m.put("lizao", star.getNameInBeiDou() + "星，" + star.getLuckInXuanKong() + "，方位" + star.getPositionDesc());
        m.put("distanceChuXiDayCount", String.valueOf(daysToNewYearsEve(s)));
        m.put("siZhuList", List.of(l.getYearInGanZhi(), l.getMonthInGanZhi(), l.getDayInGanZhi()));
        return m;
    }

    /** 孟/仲/季 and the season of a month branch, e.g. 孟夏. */
    static String seasonMonth(String zhi) {
        int i = GanZhi.zhi(zhi);
        String[] order = {"仲", "季", "孟"};
        String[] seasons = {"冬", "冬", "春", "春", "春", "夏", "夏", "夏", "秋", "秋", "秋", "冬"};
        return order[Math.floorMod(i, 3)] + seasons[i];
    }

    private static final String[] HIJRI_MONTHS = {"穆哈兰姆月", "色法尔月", "赖比尔·敖外鲁月", "赖比尔·阿色尼月", "主马达·敖外鲁月", "主马达·阿色尼月",
            "赖哲卜月", "舍尔邦月", "赖买丹月", "闪瓦鲁月", "都尔喀尔德月", "都尔黑哲月"};

    static String hijri(Solar s) {
        try {
            HijrahDate h = HijrahDate.from(LocalDate.of(s.getYear(), s.getMonth(), s.getDay()));
            int month = h.get(ChronoField.MONTH_OF_YEAR);
            return h.get(ChronoField.YEAR) + "年" + HIJRI_MONTHS[month - 1] + h.get(ChronoField.DAY_OF_MONTH) + "日";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static int daysToNewYearsEve(Solar s) {
        Solar d = s;
        for (int i = 0; i < 400; i++, d = d.next(1)) {
            Lunar l = d.getLunar();
            if (l.getMonth() == 12 && l.next(1).getMonth() == 1) {
                return i;
            }
        }
        return 0;
    }

    static List<Map<String, Object>> hours(Solar s) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<LunarTime> times = s.getLunar().getTimes();
        for (int i = 0; i < 12 && i < times.size(); i++) {
            LunarTime t = times.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", (long) i);
            m.put("year", String.valueOf(s.getYear()));
            m.put("month", String.valueOf(s.getMonth()));
            m.put("day", String.valueOf(s.getDay()));
            m.put("hourTitle", t.getZhi() + "时");
            m.put("hourSizhu", t.getGanZhi());
            m.put("hourFiveElements", t.getNaYin());
            m.put("hourFive", GanZhi.element(t.getGan()) + GanZhi.element(t.getZhi()));
            m.put("hourThoroughfare", t.getChongDesc());
            m.put("hourShafang", t.getSha());
            m.put("hourChong", t.getChongShengXiao());
            m.put("hourYuanshen", "喜神" + t.getPositionXiDesc() + " 财神" + t.getPositionCaiDesc() + " 福神" + t.getPositionFuDesc());
            m.put("hourXingshen", t.getTianShen() + "（" + t.getTianShenType() + "）");
            m.put("hourPengzuTaboos", pengZu(t.getGan(), t.getZhi()));
            m.put("hourSuitable", String.join(" ", t.getYi()));
            m.put("hourAvoid", String.join(" ", t.getJi()));
            m.put("jiStatus", "吉".equals(t.getTianShenLuck()) ? 1 : 0);
            m.put("timeRange", t.getMinHm() + "-" + t.getMaxHm());
            m.put("hourGan", t.getGan());
            m.put("hourZhi", t.getZhi());
            list.add(m);
        }
        return list;
    }

    private static String pengZu(String gan, String zhi) {
        // 彭祖百忌 of a stem and a branch, as lunar-java words them for days.
        for (int i = 0; i < 60; i++) {
            Solar d = Solar.fromYmd(2000, 1, 7).next(i);
            Lunar l = d.getLunar();
            if (l.getDayGan().equals(gan) && l.getDayZhi().equals(zhi)) {
                return l.getPengZuGan() + " " + l.getPengZuZhi();
            }
        }
        return "";
    }

    // ---- almanac (personal calendar) ----

    private static final Map<String, String> ZHI_XING_REMARK = new LinkedHashMap<>();
    private static final Map<String, String> LIU_YAO_REMARK = new LinkedHashMap<>();

    static {
        String[][] zhiXing = {{"建", "万物生育、强健之日，宜出行上任，忌动土开仓。"}, {"除", "除旧布新之日，宜扫舍沐浴、求医，忌嫁娶远行。"},
                {"满", "丰收美满之日，宜祈福交易，忌上任诉讼。"}, {"平", "平常之日，宜修饰涂泥，忌开渠种植。"},
                {"定", "安定之日，宜订盟交易、纳畜，忌诉讼出行。"}, {"执", "执守之日，宜捕捉收获，忌搬迁开市。"},
                {"破", "破败之日，宜破屋坏垣、求医，诸事少宜。"}, {"危", "危险之日，宜安床祭祀，忌登高涉险。"},
                {"成", "成功之日，宜开市结婚、入学，忌诉讼。"}, {"收", "收成之日，宜纳财收获，忌安葬出行。"},
                {"开", "开通之日，宜开业求职、入学，忌安葬动土。"}, {"闭", "闭塞之日，宜筑堤安葬，忌开市求医。"}};
        for (String[] z : zhiXing) {
            ZHI_XING_REMARK.put(z[0], z[1]);
        }
        String[][] liuYao = {{"先胜", "宜急事速办，上午吉下午凶。"}, {"友引", "朝夕吉，正午凶，忌丧事。"}, {"先负", "宜静不宜动，上午凶下午吉。"},
                {"佛灭", "诸事不宜，宜静守。"}, {"大安", "诸事皆宜的大吉之日。"}, {"赤口", "唯正午吉，余时凶，慎口舌。"}};
        for (String[] z : liuYao) {
            LIU_YAO_REMARK.put(z[0], z[1]);
        }
    }

    private static String threeSha(String zhi) {
        return "申子辰".contains(zhi) ? "南" : "寅午戌".contains(zhi) ? "北" : "巳酉丑".contains(zhi) ? "东" : "西";
    }

    static Map<String, Object> almanac(Solar s) {
        Lunar l = s.getLunar();
        Map<String, Object> m = new LinkedHashMap<>();
        String zhiXing = l.getZhiXing();
        m.put("suiJian", zhiXing + "日");
        m.put("suiJianRemark", ZHI_XING_REMARK.getOrDefault(zhiXing, ""));
        m.put("suiJianIsJi", "除危定执成开".contains(zhiXing) ? 1 : 0);
        String liuYao = l.getLiuYao();
        m.put("liuYao", liuYao);
        m.put("liuYaoRemark", LIU_YAO_REMARK.getOrDefault(liuYao, ""));
        m.put("liuYaoIsJi", "大安先胜友引".contains(liuYao) ? 1 : 0);
        m.put("shenSha", l.getDayTianShen());
        m.put("shenShaRemark", l.getDayTianShenType() + "日，" + l.getDayTianShenLuck());
        m.put("shenShaIsJi", "吉".equals(l.getDayTianShenLuck()) ? 1 : 0);
        m.put("xinXiu", l.getXiu() + "宿");
        m.put("xinXiuRemark", l.getXiuSong());
        m.put("xinXiuIsJi", "吉".equals(l.getXiuLuck()) ? 1 : 0);
        NineStar star = l.getDayNineStar();
        m.put("jingFu", star.toString());
        m.put("jingFuRemark", star.getNameInBeiDou() + "星，" + star.getPositionDesc() + "方");
        m.put("jingFuIsJi", "吉".equals(star.getLuckInXuanKong()) ? 1 : 0);
        m.put("xiShen", l.getDayPositionXiDesc());
        m.put("caiShen", l.getDayPositionCaiDesc());
        m.put("yanGuiShen", l.getDayPositionYangGuiDesc());
        m.put("fuShen", l.getDayPositionFuDesc());
        m.put("taiShen", l.getDayPositionTai());
        m.put("yinGuiShen", l.getDayPositionYinGuiDesc());
        m.put("zheJiSanShaYear", "煞" + threeSha(l.getYearZhiByLiChun()));
        m.put("zheJiSanShaMonth", "煞" + threeSha(l.getMonthZhi()));
        m.put("zheJiSanShaDay", "煞" + threeSha(l.getDayZhi()));
        List<String> festivals = new ArrayList<>(l.getFestivals());
        festivals.addAll(s.getFestivals());
        String jieQi = l.getJieQi();
        if (!jieQi.isEmpty()) {
            festivals.add(0, jieQi);
        }
        m.put("todayTypeTitle", festivals.isEmpty() ? "" : "今日");
        m.put("todayType", String.join(" ", festivals));
        m.put("pengzuTaboos", l.getPengZuGan() + " " + l.getPengZuZhi());
        String he = GanZhi.zodiac(sixHe(l.getDayZhi()));
        m.put("chongHe", "冲" + l.getDayChongShengXiao() + " 合" + he);
        m.put("todayRemark", l.getMonthInChinese() + "月" + l.getDayInChinese() + "，" + l.getDayInGanZhi() + "日，" + zhiXing + "日，"
                + l.getDayTianShen() + l.getDayTianShenType() + "，宜" + first(l.getDayYi()) + "，忌" + first(l.getDayJi()) + "。");
        return m;
    }

    private static String first(List<String> list) {
        return list.isEmpty() ? "无" : list.get(0);
    }

    private static String sixHe(String zhi) {
        String[] pairs = {"子丑", "寅亥", "卯戌", "辰酉", "巳申", "午未"};
        for (String p : pairs) {
            if (p.startsWith(zhi)) {
                return p.substring(1);
            }
            if (p.endsWith(zhi)) {
                return p.substring(0, 1);
            }
        }
        return "";
    }

    // ---- true solar time ----

    private static final Pattern SIGNED = Pattern.compile("([+-]?)(\\d{1,2})(?::?(\\d{2}))?");

    /** Hours east of Greenwich from a zone text (+8, UTC+08:00, -5 …); 8 (China) when it has none. */
    static double zoneHours(String zone) {
        if (zone == null || zone.trim().isEmpty()) {
            return 8;
        }
        if (zone.contains("东八") || zone.contains("北京")) {
            return 8;
        }
        Matcher m = SIGNED.matcher(zone);
        if (!m.find()) {
            return 8;
        }
        double h = Integer.parseInt(m.group(2)) + (m.group(3) == null ? 0 : Integer.parseInt(m.group(3)) / 60.0);
        return ("-".equals(m.group(1)) || zone.contains("西")) ? -h : h;
    }

    /**
     * True solar time: clock time less daylight saving, moved by the longitude's distance from the
     * zone's meridian (4 minutes a degree), plus the equation of time.
     */
    static Solar trueSolarTime(Solar clock, double longitude, double zone, boolean dst) {
        int dayOfYear = LocalDate.of(clock.getYear(), clock.getMonth(), clock.getDay()).getDayOfYear();
        double b = Math.toRadians(360.0 / 365.0 * (dayOfYear - 81));
        double equation = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        double minutes = (longitude - zone * 15) * 4 + equation - (dst ? 60 : 0);
        long seconds = Math.round(minutes * 60);
        java.time.LocalDateTime t = java.time.LocalDateTime.of(clock.getYear(), clock.getMonth(), clock.getDay(), clock.getHour(), clock.getMinute())
                .plusSeconds(seconds);
        return Solar.fromYmdHms(t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), 0);
    }

    // ---- holidays and solar terms ----

    private static final String[][] SOLAR_FESTIVALS = {{"1-1", "元旦"}, {"2-14", "情人节"}, {"3-8", "妇女节"}, {"3-12", "植树节"},
            {"4-1", "愚人节"}, {"5-1", "劳动节"}, {"5-4", "青年节"}, {"6-1", "儿童节"}, {"7-1", "建党节"}, {"8-1", "建军节"},
            {"9-10", "教师节"}, {"10-1", "国庆节"}, {"12-24", "平安夜"}, {"12-25", "圣诞节"}};
    private static final String[][] LUNAR_FESTIVALS = {{"1-1", "春节"}, {"1-15", "元宵节"}, {"2-2", "龙抬头"}, {"5-5", "端午节"},
            {"7-7", "七夕节"}, {"7-15", "中元节"}, {"8-15", "中秋节"}, {"9-9", "重阳节"}, {"12-8", "腊八节"}, {"12-23", "北方小年"}};
    private static final List<String> LEGAL = List.of("元旦", "春节", "清明", "劳动节", "端午节", "中秋节", "国庆节");

    private static Map<String, Object> festivalRow(String name, Solar d, Solar from) {
        Lunar l = d.getLunar();
        return Obj.of("name", name, "date", String.format("%04d-%02d-%02d", d.getYear(), d.getMonth(), d.getDay()),
                "weekDesc", "星期" + d.getWeekInChinese(), "lunarDate", l.getMonthInChinese() + "月" + l.getDayInChinese(),
                "countDay", Chart.daysBetween(from, d));
    }

    static List<Map<String, Object>> holidays(Solar from) {
        List<Map<String, Object>> legal = new ArrayList<>();
        List<Map<String, Object>> traditional = new ArrayList<>();
        List<Map<String, Object>> solarFestivals = new ArrayList<>();
        List<Map<String, Object>> terms = new ArrayList<>();
        Solar d = from;
        for (int i = 0; i < 366; i++, d = d.next(1)) {
            Lunar l = d.getLunar();
            String md = d.getMonth() + "-" + d.getDay();
            String lmd = l.getMonth() + "-" + l.getDay();
            for (String[] f : SOLAR_FESTIVALS) {
                if (f[0].equals(md)) {
                    solarFestivals.add(festivalRow(f[1], d, from));
                    if (LEGAL.contains(f[1])) {
                        legal.add(festivalRow(f[1], d, from));
                    }
                }
            }
            for (String[] f : LUNAR_FESTIVALS) {
                if (f[0].equals(lmd)) {
                    traditional.add(festivalRow(f[1], d, from));
                    if (LEGAL.contains(f[1])) {
                        legal.add(festivalRow(f[1], d, from));
                    }
                }
            }
            if (l.getMonth() == 12 && l.next(1).getMonth() == 1) {
                traditional.add(festivalRow("除夕", d, from));
            }
            String jq = l.getJieQi();
            if (!jq.isEmpty()) {
                terms.add(festivalRow(jq, d, from));
                if (jq.equals("清明")) {
                    legal.add(festivalRow("清明节", d, from));
                    traditional.add(festivalRow("清明节", d, from));
                }
            }
        }
        legal.sort((a, b) -> Obj.integer(a.get("countDay"), 0) - Obj.integer(b.get("countDay"), 0));
        traditional.sort((a, b) -> Obj.integer(a.get("countDay"), 0) - Obj.integer(b.get("countDay"), 0));
        return List.of(Obj.of("typeName", "法定节日", "data", legal), Obj.of("typeName", "传统节日", "data", traditional),
                Obj.of("typeName", "公历节日", "data", solarFestivals), Obj.of("typeName", "二十四节气", "data", terms));
    }

    /** The 节气 in force at a moment. */
    static JieQi currentTerm(Solar s) {
        return s.getLunar().getPrevJieQi(false);
    }
}
