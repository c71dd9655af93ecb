// Stand-in backend: 论财 (wealth reading). The chart and its wealth facts (wealth star, storage,
// noble branches, directions) are computed; the section texts are data/wealth.json filled in.
// Saved readings are listed, renamed and deleted for real.
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The reading request either reloads a saved row's parameters by userWealthId, or takes them from
 * the form and, when isSave is 1, stores a copy. Either way, detail recomputes the chart and fills
 * the wealth.json texts with one shared values array. Listing, deleting and renaming touch only
 * the caller's own rows.
 */
final class WealthApi {

    static final String WEALTH = "wealth";
    private static final String[] PARAMS = {"wealthName", "solarCalendar", "solarTime", "address", "latitude", "longitude",
            "sex", "isDST", "isSplitZiShi", "isAnimalLiChun"};

    private WealthApi() {
    }

    static void register(StandInServer server) {
        server.route("api/paiPan/getBaZiWealth", r -> {
            String user = r.user();
            Map<String, Object> params;
            long id = r.getLong("userWealthId", 0);
            if (id > 0) {
                Map<String, Object> row = server.store.findOwn(WEALTH, id, user);
                if (row == null) {
                    return Reply.fail(0, "论财记录不存在");
                }
                @SuppressWarnings("unchecked")
                Map<String, Object> stored = (Map<String, Object>) row.get("_params");
                // params is the stored map itself, not a copy, so the current row name put on it
                // below also stays in the saved parameters, and a renamed reading shows its new
                // name.
                params = stored;
                params.put("wealthName", row.get("wealthName"));
            } else {
                params = new LinkedHashMap<>();
                for (String key : PARAMS) {
                    params.put(key, r.get(key, ""));
                }
                if (Chart.parseTime(r.get("solarTime", "")) == null && Chart.parseTime(r.get("solarCalendar", "")) == null) {
                    return Reply.fail(0, "请重新选择您的信息");
                }
                if (r.getInt("isSave", 0) == 1) {
                    String time = Chart.parseTime(r.get("solarTime", "")) != null ? r.get("solarTime") : r.get("solarCalendar");
                    server.store.insert(WEALTH, Obj.of("wealthName", r.get("wealthName", ""), "solarTime", time,
                            "createTime", ReportApi.now(), Store.OWNER, user, "_params", new LinkedHashMap<>(params)));
                }
            }
            return Reply.encrypted(detail(server, user, params));
        });
        server.route("api/paiPan/getUserWealthList", r -> Reply.page(Store.view(server.store.own(WEALTH, r.user())), r.page(), r.limit()));
        server.route("api/paiPan/delUserWealth", r -> {
            if (server.store.findOwn(WEALTH, r.get("userWealthId", ""), r.user()) == null) {
                return Reply.fail(0, "论财记录不存在");
            }
            server.store.delete(WEALTH, r.get("userWealthId"));
            return Reply.ok();
        });
        server.route("api/paiPan/renameUserWealthLog", r -> {
            // The app sends no userId here; the record is found by the userId header.
            Map<String, Object> row = server.store.findOwn(WEALTH, r.get("userWealthId", ""), r.user());
            String name = r.get("userWealthLogName", "").trim();
            if (row == null) {
                return Reply.fail(0, "论财记录不存在");
            }
            if (name.isEmpty()) {
                return Reply.fail(0, "名称不能为空");
            }
            row.put("wealthName", name);
            return Reply.ok();
        });
    }

    private static final String[] DIRECTIONS = {"东方", "南方", "中部", "西方", "北方"};

    private static String directions(String elements) {
        List<String> list = new ArrayList<>();
        for (char c : elements.toCharArray()) {
            int i = GanZhi.ELEMENTS.indexOf(c);
            if (i >= 0) {
                list.add(DIRECTIONS[i]);
            }
        }
        return String.join("、", list);
    }

    private static Map<String, Object> section(String title, String html) {
        return Obj.of("title", title, "content", html);
    }

    private static Map<String, Object> detail(StandInServer server, String user, Map<String, Object> params) {
        String time = Chart.parseTime(Obj.str(params.get("solarTime"))) != null ? Obj.str(params.get("solarTime")) : Obj.str(params.get("solarCalendar"));
        int sex = Obj.integer(params.get("sex"), 0);
        Chart chart = Chart.of(server.settings, user, time, sex, Obj.integer(params.get("isSplitZiShi"), 1) == 1);
        Opinion opinion = new Opinion(chart);
        String self = GanZhi.element(chart.dayGan());
        int e = GanZhi.ELEMENTS.indexOf(self);
        // Output is the element one step after the day element in GanZhi.ELEMENTS and wealth is
        // two steps after, wrapping with % 5. For example, a day element at index 3 gives output
        // index 4 and wealth index 0.
        String output = String.valueOf(GanZhi.ELEMENTS.charAt((e + 1) % 5));
        String wealth = String.valueOf(GanZhi.ELEMENTS.charAt((e + 2) % 5));
        int wealthCount = opinion.counts.get(wealth) + opinion.hiddenCounts.get(wealth);
        int outputCount = opinion.counts.get(output) + opinion.hiddenCounts.get(output);
        int zhengCai = 0;
        int pianCai = 0;
        int biJie = 0;
        for (int i = 0; i < 4; i++) {
            List<String> stems = new ArrayList<>(chart.hiddenStems(chart.zhi[i]));
            if (i != 2) {
                stems.add(chart.gan[i]);
            }
            for (String s : stems) {
                String god = GanZhi.tenGod(chart.dayGan(), s);
                zhengCai += god.equals("正财") ? 1 : 0;
                pianCai += god.equals("偏财") ? 1 : 0;
                biJie += god.equals("比肩") || god.equals("劫财") ? 1 : 0;
            }
        }
        // 财库: the storage branch of the wealth element, opened when another branch clashes it.
        String store = "木未火戌土辰金丑水辰".substring("木未火戌土辰金丑水辰".indexOf(wealth) + 1, "木未火戌土辰金丑水辰".indexOf(wealth) + 2);
        String clash = GanZhi.zhiAt(GanZhi.zhi(store) + 6);
        // Both the storage branch and its clash partner, six places on through GanZhi.zhiAt, must
        // appear among the four branches. Only then is the baZiWealth12 section added further
        // down.
        boolean storeOpened = String.join("", chart.zhi).contains(store) && String.join("", chart.zhi).contains(clash);
        JsonObject nobles = Data.json("shensha.json").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("rules").get(0).getAsJsonObject().getAsJsonObject("table");
        // LunCaiDetailActivity shows the 贵人 branches as plain text, split on "、".
        String nobleBranches = String.join("、", Data.str(nobles, chart.dayGan(), "").split(""));
        int year = Luck.chineseYear(ReminderApi.today());
        String yearGz = Chart.yearGanZhi(year);
        boolean favourable = opinion.xi.contains(GanZhi.element(yearGz.substring(0, 1)));
        Object[] values = {"dayGan", chart.dayGan(), "dayElement", self, "wealthElement", wealth, "wealthCount", wealthCount,
                "outputElement", output, "outputCount", outputCount,
                "outputAdvice", outputCount > 0 ? "食伤生财，有才艺技术可变现。" : "原局食伤不显，宜借平台与合作生财。",
                "zhengCai", zhengCai + "处", "pianCai", pianCai + "处", "biJieCount", biJie,
                "biJieAdvice", biJie >= 3 ? "比劫偏多，合伙求财宜立清账目，防破耗。" : "比劫不多，不易因人破财。",
                "yearGanZhi", yearGz, "yearGod", GanZhi.tenGod(chart.dayGan(), yearGz.substring(0, 1)),
                "yearAdvice", favourable ? "流年合于喜用，利于求财进取。" : "流年偏于忌神，理财宜稳健保守。",
                "wealthStore", store, "wangSuai", opinion.wangSuai + "，" + Data.str(Data.object("opinion.json").getAsJsonObject("wangSuai"), opinion.wangSuai, ""),
                "xi", opinion.xi, "ji", opinion.ji,
                "goodDirections", directions(opinion.xi), "badDirections", directions(opinion.ji)};
        JsonObject texts = Data.object("wealth.json");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("baZi", baZi(chart, Obj.str(params.get("wealthName")), Obj.str(params.get("solarCalendar")), year));
        m.put("baZiOpinion", opinion.toMap(null));
        m.put("seekWealth", section("求财方式", Data.fill(Data.str(texts.getAsJsonObject("seekWealth"), opinion.wangSuai, ""), values)));
        m.put("seekWealth2", section("财源", Data.fill(texts.get("seekWealth2").getAsString(), values)));
        m.put("baZiWealth9", section("正财偏财", Data.fill(texts.get("baZiWealth9").getAsString(), values)));
        m.put("baZiWealth10", section("比劫夺财", Data.fill(texts.get("baZiWealth10").getAsString(), values)));
        m.put("baZiWealth11", section("流年财运", Data.fill(texts.get("baZiWealth11").getAsString(), values)));
        if (storeOpened) {
            m.put("baZiWealth12", section("大财", Data.fill(texts.get("baZiWealth12").getAsString(), values)));
        }
        m.put("wealthBearer", section("担财能力", Data.fill(texts.get("wealthBearer").getAsString(), values)));
        m.put("wealthyBenefactor", section("财运贵人", nobleBranches));
        m.put("favorableRegion", section("有利方位", Data.fill(texts.get("favorableRegion").getAsString(), values)));
        m.put("unfavorableRegion", section("不利方位", Data.fill(texts.get("unfavorableRegion").getAsString(), values)));
        List<Map<String, Object>> good = new ArrayList<>();
        List<Map<String, Object>> bad = new ArrayList<>();
        for (Map<String, Object> pillar : chart.siZhu()) {
            for (String s : Obj.str(pillar.get("shenSha")).split("\n")) {
                if (s.isEmpty()) {
                    continue;
                }
                boolean harmful = List.of("劫煞", "亡神", "灾煞", "羊刃", "孤辰", "寡宿", "十恶大败", "阴差阳错").contains(s);
                (harmful ? bad : good).add(section(s, Obj.str(pillar.get("title")) + pillar.get("tianGan") + pillar.get("diZhi") + "见" + s + "。"));
            }
        }
        m.put("careerShenSha", good);
        m.put("careerXiongSha", bad);
        return m;
    }

    /** LunCaiBaZi: the chart with this year's and the current luck period's pillars. */
    private static Map<String, Object> baZi(Chart chart, String name, String calendar, int year) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("caseName", name);
        int[] t = Chart.parseTime(calendar);
        m.put("solarCalendar", t == null ? Chart.formatChinese(chart.solar) : String.format("%04d年%02d月%02d日 %02d:%02d", t[0], t[1], t[2], t[3], t[4]));
        m.put("lunarCalendar", chart.lunarText());
        m.put("animal", chart.animal(true));
        String[] names = {"Year", "Month", "Day", "Hour"};
        for (int i = 0; i < 4; i++) {
            m.put("tianGan" + names[i], chart.gan[i]);
            m.put("diZhi" + names[i], chart.zhi[i]);
            m.put("tianGan" + names[i] + "Remark", i == 2 ? "日主" : GanZhi.tenGod(chart.dayGan(), chart.gan[i]));
            List<String> hidden = chart.hiddenStems(chart.zhi[i]);
            m.put("diZhi" + names[i] + "Remark", hidden.isEmpty() ? "" : GanZhi.tenGod(chart.dayGan(), hidden.get(0)));
        }
        String gz = Chart.yearGanZhi(year);
        m.put("liuNianTianGan", gz.substring(0, 1));
        m.put("liuNianDiZhi", gz.substring(1, 2));
        String daYun = "";
        for (Map<String, Object> d : chart.daYunYearMap()) {
            if (Obj.integer(d.get("daYunYear"), 0) <= year) {
                daYun = Obj.str(d.get("yunTianGan")) + Obj.str(d.get("yunDiZhi"));
            }
        }
        m.put("daYunTianGan", daYun.isEmpty() ? "" : daYun.substring(0, 1));
        m.put("daYunDiZhi", daYun.isEmpty() ? "" : daYun.substring(1, 2));
        List<Map<String, Object>> liuTong = new ArrayList<>();
        for (Map<String, Object> pillar : chart.siZhu()) {
            String fuXin = Obj.str(pillar.get("fuXin"));
            liuTong.add(Obj.of("tianGan", pillar.get("tianGan"), "diZhi", pillar.get("diZhi"), "zhuXin", pillar.get("zhuXin"),
                    "fuXin", fuXin.contains("\n") ? fuXin.substring(0, fuXin.indexOf('\n')) : fuXin,
                    "liuTong", BaZiApi.restraint(Obj.str(pillar.get("tianGan")), Obj.str(pillar.get("diZhi")))));
        }
        m.put("siZhuLiuTongList", liuTong);
        return m;
    }
}
