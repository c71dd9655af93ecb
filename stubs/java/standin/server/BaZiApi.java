// Stand-in backend: charts. Pillars, hidden stems, ten gods, 纳音, 空亡, 神煞, 大运/流年/流月/流日/
// 流时, solar terms and relations are computed with lunar-java from the request; the analysis
// texts (格局 notes, book excerpts, celebrity notes) come from data files, chosen by the chart.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nlf.calendar.JieQi;
import com.nlf.calendar.Solar;
import com.nlf.calendar.eightchar.DaYun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class BaZiApi {

    private BaZiApi() {
    }

    static void register(StandInServer server) {
        server.route("api/paiPan/getPanPanDataV4", r -> chart(server, r));
        server.route("api/paiPan/getBaZiCelebrityPaiPan", r -> {
            JsonObject celeb = celebrity(r.get("baZiCelebrityId", ""));
            if (celeb == null) {
                return Reply.fail(0, "未找到该名人");
            }
            Map<String, Object> c = CaseApi.blankCase();
            c.put("caseName", celeb.get("name").getAsString());
            c.put("sex", celeb.get("sex").getAsInt());
            c.put("solarTime", celeb.get("solarTime").getAsString());
            c.put("solarCalendar", celeb.get("solarTime").getAsString());
            c.put("caseRemark", celeb.get("desc").getAsString());
            Chart chart = CaseApi.chartOf(server, r.user(), c);
            chart.fillCase(c, true);
            c.put("groupModel", CaseApi.group(server, r.user(), 0));
            return Reply.obj(basic(server, r.user(), c, chart, true, null, "", false));
        });
        server.route("api/paiPan/getLiuNianV3", r -> {
            Pillars p = pillars(server, r);
            int year = r.getInt("year", 0);
            int from = year;
            int to = year + 9;
            Integer birth = null;
            if (r.get("nextDaYunYear") != null && r.get("caseYear") != null) {
                birth = r.getInt("caseYear", year);
                from = birth;
                to = r.getInt("nextDaYunYear", year + 10) - 1;
            }
            return suiYun(p, r, Luck.years(p, from, Math.max(from, to), birth, String.valueOf(year)));
        });
        server.route("api/paiPan/getLiuMonthV3", r -> {
            Pillars p = pillars(server, r);
            List<Map<String, Object>> months = Luck.months(p, r.getInt("year", 2000), true);
            Map<String, Object> reply = suiYun(p, r, months);
            reply.put("data", months);
            return reply;
        });
        server.route("api/paiPan/getLiuDayV3", r -> {
            Pillars p = pillars(server, r);
            Solar from = Solar.fromYmd(r.getInt("year", 2000), r.getInt("month", 1), r.getInt("day", 1));
            Solar end = Solar.fromYmd(r.getInt("nextTimeYear", from.getYear()), r.getInt("nextTimeMonth", from.getMonth()),
                    r.getInt("nextTimehDay", from.getDay()));
            return suiYun(p, r, Luck.days(p, from, end));
        });
        server.route("api/paiPan/getLiuHourV3", r -> {
            Pillars p = pillars(server, r);
            return suiYun(p, r, Luck.hours(p, r.getInt("year", 2000), r.getInt("month", 1), r.getInt("day", 1)));
        });
        server.route("api/paiPan/changeLiuHourV3", r -> suiYun(pillars(server, r), r, new ArrayList<>()));
        server.route("api/paiPan/getGanZhiRelationList", r -> {
            List<String> stems = Arrays.asList(r.get("tianGanList", "").split(","));
            List<String> branches = Arrays.asList(r.get("diZhiList", "").split(","));
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < Math.max(stems.size(), branches.size()); i++) {
                titles.add(i < 4 ? Pillars.SHORT_TITLES[i] : "第" + (i + 1) + "柱");
            }
            Pillars p = new Pillars(server.settings, r.user(), 0, stems.toArray(new String[0]), branches.toArray(new String[0]));
            List<Map<String, Object>> tg = new ArrayList<>();
            for (GanZhi.Relation rel : p.filter(GanZhi.stemRelations(titles.subList(0, stems.size()), stems))) {
                tg.add(relationItem(rel));
            }
            List<Map<String, Object>> dz = new ArrayList<>();
            for (GanZhi.Relation rel : p.filter(GanZhi.branchRelations(titles.subList(0, branches.size()), branches))) {
                dz.add(relationItem(rel));
            }
            if (stems.size() == branches.size()) {
                for (GanZhi.Relation rel : p.filter(GanZhi.pillarRelations(titles.subList(0, stems.size()), stems, branches))) {
                    dz.add(relationItem(rel));
                }
            }
            return Reply.obj(Obj.of("tianGanRelation", tg, "diZhiRelation", dz));
        });
        server.route("api/paiPan/getSuiYunData", r -> suiYunData(server, r));
        server.route("api/baZi/getBaZiOpinion", r -> {
            Map<String, Object> c = CaseApi.blankCase();
            c.put("solarTime", r.get("solarTime", ""));
            c.put("isSplitZiShi", r.getInt("isSplitZiShi", 1));
            c.put("sex", r.getInt("sex", 0));
            if (Chart.parseTime(r.get("solarTime", "")) == null) {
                return Reply.fail(0, "请重新选择您的信息");
            }
            return Reply.encrypted(geJu(CaseApi.chartOf(server, r.user(), c), null));
        });
        server.route("api/baZi/getBaZiCelebrityOpinion", r -> {
            JsonObject celeb = celebrity(r.get("baZiCelebrityId", ""));
            if (celeb == null) {
                return Reply.fail(0, "未找到该名人");
            }
            Chart chart = Chart.of(server.settings, r.user(), celeb.get("solarTime").getAsString(), celeb.get("sex").getAsInt(), true);
            return Reply.encrypted(geJu(chart, null));
        });
        server.route("api/baZi/getAncientBooksDataByParam", r -> {
            String[] stems = r.get("tianGanArr", "").replaceAll("[^甲乙丙丁戊己庚辛壬癸]", "").split("");
            String[] branches = r.get("diZhiArr", "").replaceAll("[^子丑寅卯辰巳午未申酉戌亥]", "").split("");
            if (stems.length < 4 || branches.length < 4) {
                return Reply.fail(0, "四柱信息不完整");
            }
            Pillars p = new Pillars(server.settings, r.user(), 0, Arrays.copyOf(stems, 4), Arrays.copyOf(branches, 4));
            String book = r.get("bookName", "滴天髓");
            JsonObject books = Data.object("books.json");
            if (!books.has(book)) {
                return Reply.fail(0, "暂无该古籍：" + book);
            }
            return Reply.encrypted(bookChapters(p, books.getAsJsonObject(book), r.get("geJu", "")));
        });
        server.route("api/baZi/getBaZiCelebrity", r -> {
            String type = r.get("type", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement e : Data.json("celebrities.json").getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                if (!type.isEmpty() && !type.equals(c.get("type").getAsString())) {
                    continue;
                }
                Chart chart = Chart.of(server.settings, r.user(), c.get("solarTime").getAsString(), c.get("sex").getAsInt(), true);
                rows.add(Obj.of("id", c.get("id").getAsLong(), "name", c.get("name").getAsString(), "sex", c.get("sex").getAsInt(),
                        "solarTime", c.get("solarTime").getAsString(),
                        "baZi", String.join(" ", chart.gan[0] + chart.zhi[0], chart.gan[1] + chart.zhi[1], chart.gan[2] + chart.zhi[2], chart.gan[3] + chart.zhi[3]),
                        "desc", c.get("desc").getAsString()));
            }
            return Reply.page(rows, r.page(), r.limit());
        });
    }

    static JsonObject celebrity(String id) {
        for (JsonElement e : Data.json("celebrities.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- api/paiPan/getPanPanDataV4 ----

    /**
     * Charts a case: saveType 0 only charts (a saved case by caseId, or the details sent), 1 saves
     * the details as a new case, 2 saves them over case caseId.
     */
    private static Object chart(StandInServer server, StandInServer.Request r) {
        String user = r.user();
        int saveType = r.getInt("saveType", 0);
        long caseId = r.getLong("caseId", 0);
        Map<String, Object> stored = caseId > 0 ? server.store.findOwn(CaseApi.CASES, caseId, user) : null;
        if (caseId > 0 && stored == null && saveType == 2) {
            return Reply.fail(0, "案例不存在");
        }
        Map<String, Object> c = stored != null ? new LinkedHashMap<>(stored) : CaseApi.blankCase();
        CaseApi.applyParams(c, r);
        if (Chart.parseTime(Obj.str(c.get("solarTime"))) == null && Chart.parseTime(Obj.str(c.get("solarCalendar"))) == null) {
            return Reply.fail(0, "请重新选择您的信息");
        }
        boolean byLiChun = r.getInt("isAnimalLiChun", 1) == 1;
        Chart chart = CaseApi.chartOf(server, user, c);
        chart.fillCase(c, byLiChun);
        c.put("saveType", saveType);
        if (saveType == 1) {
            c.remove("id");
            c.put(Store.OWNER, user);
            c.put("_createTime", System.currentTimeMillis());
            stored = server.store.insert(CaseApi.CASES, c);
        } else if (saveType == 2 && stored != null) {
            stored.putAll(c);
        }
        Map<String, Object> view;
        if (stored != null) {
            view = CaseApi.view(server, user, stored);
        } else {
            view = Store.view(c);
            view.put("id", 0L);
            Map<String, Object> g = CaseApi.group(server, user, Obj.longValue(c.get("groupId"), 0));
            view.put("groupModel", g == null ? CaseApi.group(server, user, 0) : g);
        }
        String id = stored == null ? "" : String.valueOf(stored.get("id"));
        return Reply.obj(basic(server, user, view, chart, byLiChun, CaseApi.notes(stored), id, stored != null));
    }

    /** CSBasicModel of a chart. */
    static Map<String, Object> basic(StandInServer server, String user, Map<String, Object> caseView, Chart chart,
                                     boolean byLiChun, Map<String, Object> notes, String id, boolean saved) {
        Settings settings = server.settings;
        Opinion opinion = new Opinion(chart);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("isSaveCase", saved);
        m.put("solarTime", Chart.format(chart.solar));
        String calendar = Obj.str(caseView.get("solarCalendar"));
        int[] t = Chart.parseTime(calendar);
        m.put("dateFormat", t == null ? Chart.format(chart.solar) : String.format("%04d-%02d-%02d %02d:%02d", t[0], t[1], t[2], t[3], t[4]));
        m.put("animal", chart.animal(byLiChun));
        m.put("xinZuo", chart.solar.getXingZuo() + "座");
        m.put("kongWang", GanZhi.xunKong(chart.gan[2], chart.zhi[2]));
        m.put("daYunDesc", chart.daYunDesc());
        m.put("jiaoYun", chart.jiaoYun());
        m.put("baZi", chart.baZiModel(id, opinion));
        m.put("baZiUserCase", caseView);
        m.put("baZiOpinion", opinion.toMap(notes));
        m.put("baZiListOnSiZhu", chart.siZhu());
        m.put("taiMingShengList", chart.taiMingSheng());
        m.put("xiYonShenList", opinion.xiYongShen());
        m.put("liuNianDataList", chart.liuNianDataList());
        m.put("daYunYearMap", chart.daYunYearMap());
        m.put("formatSettingMap", settings.formatSettingMap(user));
        m.put("ganZhiRelationsMap", chart.relations());
        List<String> tgKinds = new ArrayList<>();
        List<String> dzKinds = new ArrayList<>();
        for (Map<String, Object> rule : settings.group(user, Settings.RELATION)) {
            if (Obj.integer(rule.get("userRuleSwitch"), 1) == 1) {
                (Obj.integer(rule.get("type"), 1) == 1 ? tgKinds : dzKinds).add(Obj.str(rule.get("ruleName")));
            }
        }
        List<String> shenSha = new ArrayList<>();
        for (Map<String, Object> rule : settings.group(user, Settings.SHEN_SHA_GROUP)) {
            if (Obj.integer(rule.get("userRuleSwitch"), 1) == 1) {
                shenSha.add(Obj.str(rule.get("ruleName")));
            }
        }
        m.put("ganZhiTianGanFormatSetting", String.join("、", tgKinds));
        m.put("ganZhiDiZhiFormatSetting", String.join("、", dzKinds));
        m.put("ganZhiShenShaFormatSetting", String.join("、", shenSha));
        JieQi before = chart.lunar.getPrevJieQi(false);
        JieQi after = chart.lunar.getNextJieQi(false);
        m.put("beforeJieQiName", before.getName());
        m.put("beforeJieQiTime", Chart.format(before.getSolar()));
        m.put("beforeJieQiCountDay", Chart.daysBetween(before.getSolar(), chart.solar));
        m.put("afterJieQiName", after.getName());
        m.put("afterJieQiTime", Chart.format(after.getSolar()));
        m.put("afterJieQiCountDay", Chart.daysBetween(chart.solar, after.getSolar()));
        Object[] prevFestival = festival(chart.solar, -1);
        Object[] nextFestival = festival(chart.solar, 1);
        m.put("beforeJieRiName", prevFestival[0]);
        m.put("beforeJieRiCountDay", prevFestival[1]);
        m.put("afterJieRiName", nextFestival[0]);
        m.put("afterJieRiCountDay", nextFestival[1]);
        return m;
    }

    /** The nearest festival before (step -1) or after (step 1) a day, with the days to it. */
    private static Object[] festival(Solar from, int step) {
        Solar day = Solar.fromYmd(from.getYear(), from.getMonth(), from.getDay());
        for (int i = 1; i <= 366; i++) {
            Solar d = day.next(i * step);
            List<String> names = new ArrayList<>(d.getLunar().getFestivals());
            names.addAll(d.getFestivals());
            if (!names.isEmpty()) {
                return new Object[]{names.get(0), i};
            }
        }
        return new Object[]{"", 0};
    }

    // ---- luck strips of the professional chart ----

    private static Pillars pillars(StandInServer server, StandInServer.Request r) {
        List<Map<String, Object>> rows = rows(r.array("ganZhiList"));
        return Pillars.fromRows(server.settings, r.user(), r.getInt("sex", 0), rows);
    }

    private static List<Map<String, Object>> rows(JsonArray array) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            rows.add(Obj.of("type", o.has("type") ? o.get("type").getAsInt() : 0, "title", Data.str(o, "title", ""),
                    "tianGan", Data.str(o, "tianGan", ""), "diZhi", Data.str(o, "diZhi", "")));
        }
        return rows;
    }

    /**
     * DaYunDataResp for the rows the app sent: relations the luck pillars bring, the luck pillars
     * (left, outermost first) and the chart's pillars (right), and the next strip's cells.
     */
    private static Map<String, Object> suiYun(Pillars p, StandInServer.Request r, List<Map<String, Object>> cells) {
        List<Map<String, Object>> rows = rows(r.array("ganZhiList"));
        List<Map<String, Object>> luck = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (Obj.integer(row.get("type"), 0) >= Pillars.TYPE_DA_YUN) {
                luck.add(row);
            }
        }
        luck.sort(Comparator.comparingInt(row -> Obj.integer(row.get("type"), 0)));
        List<String> titles = new ArrayList<>(Arrays.asList(Pillars.SHORT_TITLES));
        List<String> stems = new ArrayList<>(Arrays.asList(p.gan));
        List<String> branches = new ArrayList<>(Arrays.asList(p.zhi));
        List<Map<String, Object>> left = new ArrayList<>();
        for (Map<String, Object> row : luck) {
            String title = Obj.str(row.get("title"));
            String g = Obj.str(row.get("tianGan"));
            String z = Obj.str(row.get("diZhi"));
            titles.add(title.isEmpty() ? "运" : title);
            stems.add(g);
            branches.add(z);
            left.add(0, p.pillar(title, g, z, Obj.integer(row.get("type"), Pillars.TYPE_DA_YUN), 5));
        }
        Map<String, Object> obj = Obj.of("ganZhiRelationsMap", p.relations(titles, stems, branches, 4),
                "leftDataList", left, "rightDataList", p.siZhu(), "suiYunDataList", cells);
        Map<String, Object> reply = Reply.obj(obj);
        reply.put("data", new ArrayList<>());
        return reply;
    }

    private static Map<String, Object> relationItem(GanZhi.Relation rel) {
        return Obj.of("title", rel.kind, "content", rel.text, "tianGan", rel.stems, "diZhi", rel.branches);
    }

    // ---- api/paiPan/getSuiYunData (personal calendar) ----

    private static Object suiYunData(StandInServer server, StandInServer.Request r) {
        String user = r.user();
        Map<String, Object> stored = server.store.findOwn(CaseApi.CASES, r.get("caseId", ""), user);
        if (stored == null) {
            return Reply.fail(0, "请先选择已保存的案例");
        }
        Chart chart = CaseApi.chartOf(server, user, stored);
        DaYun[] daYuns = chart.daYuns(chart.daYunCount());
        long millis = r.getLong("suiYunTime", System.currentTimeMillis());
        Solar time = solarOf(millis);
        List<Integer> wanted = new ArrayList<>();
        for (JsonElement e : r.array("suiYunSelectedIndexList")) {
            wanted.add(e.getAsInt());
        }
        if (!wanted.isEmpty()) {
            time = timeOfSelection(daYuns, wanted, time);
        }
        int year = Luck.chineseYear(time);
        int dy = 0;
        for (int i = 0; i < daYuns.length; i++) {
            if (year >= daYuns[i].getStartYear()) {
                dy = i;
            }
        }
        DaYun d = daYuns[dy];
        List<Map<String, Object>> years = Luck.years(chart, d.getStartYear(), d.getEndYear(), chart.solar.getYear(), String.valueOf(d.getStartYear()));
        int yi = Math.max(0, Math.min(years.size() - 1, year - d.getStartYear()));
        int mi = Luck.monthIndex(time);
        List<Map<String, Object>> months = Luck.months(chart, year, false);
        Solar monthStart = Luck.jie(year, mi).getSolar();
        Solar monthEnd = mi < 11 ? Luck.jie(year, mi + 1).getSolar() : Luck.jie(year + 1, 0).getSolar();
        List<Map<String, Object>> days = Luck.days(chart, monthStart, monthEnd);
        int di = Math.max(0, Math.min(days.size() - 1, Chart.daysBetween(monthStart, time)));
        List<Map<String, Object>> hours = Luck.hours(chart, time.getYear(), time.getMonth(), time.getDay());
        int hi = Luck.hourIndex(time);

        List<Map<String, Object>> left = new ArrayList<>();
        left.add(pillarOf(hours.get(hi)));
        left.add(pillarOf(days.get(di)));
        left.add(pillarOf(months.get(mi)));
        left.add(pillarOf(years.get(yi)));
        Map<String, Object> daYunCell = chart.daYunYearMap().get(dy);
        left.add(pillarOf(Obj.of("baZiShenShaVo", daYunCell.get("yunPaiPanData"))));

        Map<String, Object> m = new LinkedHashMap<>();
        m.put("baZiUserCase", CaseApi.view(server, user, stored));
        m.put("selectedTime", millisOf(time));
        m.put("selectedIndexList", Arrays.asList(dy, yi, mi, di, hi));
        m.put("taiMingShengList", chart.taiMingSheng());
        m.put("leftDataList", left);
        m.put("rightDataList", chart.siZhu());
        m.put("daYunYearMap", chart.daYunYearMap());
        m.put("liuNianDataList", years);
        m.put("liuMonthDataList", months);
        m.put("liuDayDataList", days);
        m.put("liuHourDataList", hours);
        return Reply.obj(m);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> pillarOf(Map<String, Object> cell) {
        return (Map<String, Object>) cell.get("baZiShenShaVo");
    }

    /** Beijing time, as the app's calendars are. */
    private static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    static Solar solarOf(long millis) {
        Calendar c = Calendar.getInstance(ZONE);
        c.setTimeInMillis(millis);
        return Solar.fromYmdHms(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
    }

    static long millisOf(Solar s) {
        Calendar c = Calendar.getInstance(ZONE);
        c.clear();
        c.set(s.getYear(), s.getMonth() - 1, s.getDay(), s.getHour(), s.getMinute(), 0);
        return c.getTimeInMillis();
    }

    /**
     * The moment the chosen strip positions point at (大运, 流年, 流月, 流日, 流时 indexes, as deep as
     * given): the start of the deepest chosen period, or the requested time when it lies in it.
     */
    private static Solar timeOfSelection(DaYun[] daYuns, List<Integer> idx, Solar requested) {
        DaYun d = daYuns[Math.max(0, Math.min(daYuns.length - 1, idx.get(0)))];
        int year = idx.size() > 1 ? d.getStartYear() + Math.max(0, idx.get(1)) : d.getStartYear();
        Solar start = Luck.jie(year, 0).getSolar();
        Solar end = Luck.jie(year + 1, 0).getSolar();
        if (idx.size() == 1) {
            start = Luck.jie(d.getStartYear(), 0).getSolar();
            end = Luck.jie(d.getEndYear() + 1, 0).getSolar();
        }
        if (idx.size() > 2) {
            int k = Math.max(0, Math.min(11, idx.get(2)));
            start = Luck.jie(year, k).getSolar();
            end = k < 11 ? Luck.jie(year, k + 1).getSolar() : Luck.jie(year + 1, 0).getSolar();
        }
        if (idx.size() > 3) {
            start = Solar.fromYmd(start.getYear(), start.getMonth(), start.getDay()).next(Math.max(0, idx.get(3)));
            end = start.next(1);
        }
        if (idx.size() > 4) {
            int h = Math.max(0, Math.min(11, idx.get(4)));
            start = Solar.fromYmdHms(start.getYear(), start.getMonth(), start.getDay(), h == 0 ? 0 : h * 2 - 1, 0, 0);
            end = start.nextHour(h == 0 ? 1 : 2);
        }
        if (!requested.isBefore(start) && requested.isBefore(end)) {
            return requested;
        }
        return start;
    }

    // ---- 格局 and books ----

    /** GeJuModel of a chart. */
    static Map<String, Object> geJu(Chart chart, Map<String, Object> notes) {
        Opinion opinion = new Opinion(chart);
        List<Map<String, Object>> liuTong = new ArrayList<>();
        for (Map<String, Object> pillar : chart.siZhu()) {
            String g = Obj.str(pillar.get("tianGan"));
            String z = Obj.str(pillar.get("diZhi"));
            String fuXin = Obj.str(pillar.get("fuXin"));
            liuTong.add(Obj.of("tianGan", g, "diZhi", z, "zhuXin", pillar.get("zhuXin"),
                    "fuXin", fuXin.contains("\n") ? fuXin.substring(0, fuXin.indexOf('\n')) : fuXin,
                    "liuTong", restraint(g, z)));
        }
        Map<String, Object> opinionMap = opinion.toMap(notes);
        return Obj.of("solarTime", Chart.format(chart.solar), "animal", chart.animal(true),
                "geJuParaphrase", opinionMap.get("geJuParaphrase"),
                "baZi", Obj.of("nongLiYear", chart.nongLiYear(), "nongLiMonth", chart.nongLiMonth(), "nongLiDay", chart.nongLiDay(),
                        "nongLiHour", chart.nongLiHour(), "siZhuLiuTongList", liuTong),
                "baZiOpinion", opinionMap);
    }

    /** 盖头 when the stem controls its branch, 截脚 when the branch controls the stem. */
    static String restraint(String g, String z) {
        String eg = GanZhi.element(g);
        String ez = GanZhi.element(z);
        int d = Math.floorMod(GanZhi.ELEMENTS.indexOf(ez) - GanZhi.ELEMENTS.indexOf(eg), 5);
        return d == 2 ? "盖头" : d == 3 ? "截脚" : "";
    }

    /** The chapters of a book for these pillars (BookChapterModel list). */
    private static List<Map<String, Object>> bookChapters(Pillars p, JsonObject book, String geJuParam) {
        Opinion opinion = new Opinion(p);
        String gan = p.dayGan();
        String tiaoHou = opinion.tiaoHouGods();
        StringBuilder tou = new StringBuilder();
        StringBuilder cang = new StringBuilder();
        for (char c : tiaoHou.toCharArray()) {
            String g = String.valueOf(c);
            for (int i = 0; i < 4; i++) {
                if (i != 2 && g.equals(p.gan[i]) && tou.indexOf(g) < 0) tou.append(g);
                if (p.hiddenStems(p.zhi[i]).contains(g) && cang.indexOf(g) < 0) cang.append(g);
            }
        }
        String season = "寅卯辰".contains(p.zhi[1]) ? "春" : "巳午未".contains(p.zhi[1]) ? "夏" : "申酉戌".contains(p.zhi[1]) ? "秋" : "冬";
        String verse = book.has("verses") ? Data.str(book.getAsJsonObject("verses"), gan, "") : "";
        String pillars = p.gan[0] + p.zhi[0] + " " + p.gan[1] + p.zhi[1] + " " + p.gan[2] + p.zhi[2] + " " + p.gan[3] + p.zhi[3];
        Object[] values = {"gan", gan, "element", GanZhi.element(gan), "zhi", p.zhi[1], "verse", verse,
                "wangSuai", opinion.wangSuai, "pillars", pillars, "geJu", geJuParam.isEmpty() ? opinion.geJu : geJuParam,
                "tiaoHou", tiaoHou.isEmpty() ? "无" : tiaoHou, "touGan", tou.length() == 0 ? "无调候用神" : tou,
                "cangGan", cang.length() == 0 ? "无调候用神" : cang, "season", season, "xi", opinion.xi, "ji", opinion.ji,
                "hourGan", p.gan[3], "hourZhi", p.zhi[3], "dayZhi", p.zhi[2], "hourGod", GanZhi.tenGod(gan, p.gan[3]),
                "yearPillar", p.gan[0] + p.zhi[0], "monthPillar", p.gan[1] + p.zhi[1], "dayPillar", p.gan[2] + p.zhi[2],
                "hourPillar", p.gan[3] + p.zhi[3], "yearNaYin", GanZhi.naYin(p.gan[0], p.zhi[0]),
                "dayNaYin", GanZhi.naYin(p.gan[2], p.zhi[2])};
        List<Map<String, Object>> chapters = new ArrayList<>();
        for (JsonElement e : book.getAsJsonArray("chapters")) {
            JsonObject ch = e.getAsJsonObject();
            // Each paragraph as the app's BookContentModel: the original text and, where the data
            // file has one, its translation.
            List<String> translations = ch.has("translations") ? Data.strings(ch.getAsJsonArray("translations")) : new ArrayList<>();
            List<Map<String, Object>> paragraphs = new ArrayList<>();
            List<String> texts = Data.strings(ch.getAsJsonArray("paragraphs"));
            for (int i = 0; i < texts.size(); i++) {
                String translation = i < translations.size() ? Data.fill(translations.get(i), values) : "";
                paragraphs.add(Obj.of("original", Data.fill(texts.get(i), values), "translation", translation));
            }
            chapters.add(Obj.of("title", Data.fill(ch.get("title").getAsString(), values), "typeData", paragraphs));
        }
        return chapters;
    }
}
