// Stand-in backend: case-analysis reports. Creating one needs a membership with report uses
// left (nothing here sells them); reports are stored per user and listed, renamed, deleted for
// real. Their chapters are the stand-in texts of data/report.json filled in from the computed
// chart and the chosen year.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ReportApi {

    static final String REPORTS = "reports";

    private ReportApi() {
    }

    private static String typeName(int type) {
        JsonArray types = Data.object("report.json").getAsJsonArray("types");
        return type >= 0 && type < types.size() ? types.get(type).getAsString() : "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean sameTime(Object a, Object b) {
        int[] ta = Chart.parseTime(Obj.str(a));
        int[] tb = Chart.parseTime(Obj.str(b));
        return ta != null && tb != null && Arrays.equals(ta, tb);
    }

    static void register(StandInServer server) {
        server.route("api/baZi/getUserPaiPanReportList", r -> Reply.page(Store.view(server.store.own(REPORTS, r.user())), r.page(), r.limit()));
        server.route("api/baZi/DelUserPaiPanReport", r -> {
            if (server.store.findOwn(REPORTS, r.get("reportId", ""), r.user()) == null) {
                return Reply.fail(0, "报告不存在");
            }
            server.store.delete(REPORTS, r.get("reportId"));
            return Reply.ok();
        });
        server.route("api/baZi/updateUserPaiPanReportName", r -> {
            Map<String, Object> report = server.store.findOwn(REPORTS, r.get("reportId", ""), r.user());
            String name = r.get("paiPanReportName", "").trim();
            if (report == null) {
                return Reply.fail(0, "报告不存在");
            }
            if (name.isEmpty()) {
                return Reply.fail(0, "名称不能为空");
            }
            report.put("paiPanReportName", name);
            return Reply.ok();
        });
        server.route("api/baZi/savePaiPanReportOnDataType", r -> {
            String user = r.user();
            if (server.store.find(UserApi.USERS, user) == null) {
                return Reply.fail(0, "请先登录");
            }
            if (Chart.parseTime(r.get("solarTime", "")) == null) {
                return Reply.fail(0, "请先选择案例");
            }
            int type = r.getInt("reportType", 0);
            String year = r.get("userSelectYear", "");
            List<Map<String, Object>> same = server.store.select(REPORTS, row -> user.equals(row.get(Store.OWNER))
                    && sameTime(row.get("_solarTime"), r.get("solarTime")) && Obj.integer(row.get("sex"), 0) == r.getInt("sex", 0)
                    && Obj.integer(row.get("reportType"), -1) == type && year.equals(row.get("_year")));
            if (!same.isEmpty() && r.getInt("isRepeatGenerate", 0) != 1) {
                return Reply.data(Obj.of("status", 202, "userReportId", String.valueOf(same.get(0).get("id"))));
            }
            if (VipApi.reportUsesLeft(server, user) <= 0) {
                return Reply.fail(0, "案例解析次数不足，请先购买");
            }
            Map<String, Object> report = server.store.insert(REPORTS, Obj.of("paiPanReportName", r.get("reportName", "案例解析"),
                    "reportStatus", 1, "dateFormat", r.get("zaoZiTime", r.get("solarTime")), "sex", r.getInt("sex", 0),
                    "reportType", type, "reportTypeValue", typeName(type), "createTime", now(),
                    Store.OWNER, user, "_solarTime", r.get("solarTime"), "_year", year, "_memberUse", true));
            return Reply.data(Obj.of("status", 200, "userReportId", String.valueOf(report.get("id"))));
        });
        server.route("api/baZi/reUpdatePaiPanReportOnDataType", r -> {
            Map<String, Object> report = server.store.findOwn(REPORTS, r.get("userPaiPanReportId", ""), r.user());
            if (report == null) {
                return Reply.fail(0, "报告不存在");
            }
            // Chapters are built when read, so a regenerated chapter is ready at once.
            return Reply.data(Obj.of("status", 200, "userReportId", String.valueOf(report.get("id"))));
        });
        server.route("api/baZi/getPaiPanReportOnDataType", r -> {
            String user = r.user();
            Map<String, Object> report = null;
            if (!r.get("userReportId", "").isEmpty()) {
                report = server.store.findOwn(REPORTS, r.get("userReportId"), user);
            } else {
                for (Map<String, Object> row : server.store.own(REPORTS, user)) {
                    if ((sameTime(row.get("dateFormat"), r.get("solarTime")) || sameTime(row.get("_solarTime"), r.get("solarTime")))
                            && Obj.integer(row.get("sex"), 0) == r.getInt("sex", 0)
                            && (r.get("reportType") == null || Obj.integer(row.get("reportType"), -1) == r.getInt("reportType", -1))) {
                        report = row;
                        break;
                    }
                }
            }
            if (report == null) {
                // Not generated yet: the app offers to generate one.
                return Reply.encrypted(Obj.of("reportStatus", -2));
            }
            return Reply.encrypted(detail(server, user, report));
        });
    }

    /** ReportDetailNewModel of a stored report. */
    private static Map<String, Object> detail(StandInServer server, String user, Map<String, Object> report) {
        int sex = Obj.integer(report.get("sex"), 0);
        Chart chart = Chart.of(server.settings, user, Obj.str(report.get("_solarTime")), sex, true);
        Opinion opinion = new Opinion(chart);
        int type = Obj.integer(report.get("reportType"), 0);
        int year = Obj.integer(report.get("_year"), chart.solar.getYear());
        Object[] values = values(chart, opinion, Obj.str(report.get("paiPanReportName")), sex, year);
        List<Map<String, Object>> chapters = new ArrayList<>();
        JsonArray defs = Data.object("report.json").getAsJsonObject("chapters").getAsJsonArray(String.valueOf(type));
        if (defs != null) {
            for (JsonElement e : defs) {
                JsonObject ch = e.getAsJsonObject();
                chapters.add(Obj.of("reportStatus", 1, "report", Data.fill(ch.get("html").getAsString(), values),
                        "dataType", ch.get("dataType").getAsInt(), "dataTypeName", Data.fill(ch.get("dataTypeName").getAsString(), values)));
            }
        }
        return Obj.of("reportStatus", Obj.integer(report.get("reportStatus"), 1), "animal", chart.animal(true),
                "solarTime", Chart.format(chart.solar), "baZi", chart.baZiModel(String.valueOf(report.get("id")), opinion),
                "baZiOpinion", opinion.toMap(null), "baZiVos", chart.siZhu(), "paiPanReportVos", chapters,
                "userPaiPanReport", Obj.of("id", String.valueOf(report.get("id")), "reportType", type,
                        "reportTypeValue", report.get("reportTypeValue"), "paiPanReportName", report.get("paiPanReportName")));
    }

    /** The values the chapter templates use. */
    static Object[] values(Chart chart, Opinion opinion, String name, int sex, int year) {
        String dayGan = chart.dayGan();
        String self = GanZhi.element(dayGan);
        int e = GanZhi.ELEMENTS.indexOf(self);
        String output = String.valueOf(GanZhi.ELEMENTS.charAt((e + 1) % 5));
        String wealth = String.valueOf(GanZhi.ELEMENTS.charAt((e + 2) % 5));
        String officer = String.valueOf(GanZhi.ELEMENTS.charAt((e + 3) % 5));
        String mother = Opinion.elementBefore(self);
        String gz = Chart.yearGanZhi(year);
        String yg = gz.substring(0, 1);
        String yz = gz.substring(1, 2);
        String yearElements = GanZhi.element(yg) + GanZhi.element(yz);
        boolean favourable = opinion.xi.contains(GanZhi.element(yg)) || opinion.xi.contains(GanZhi.element(yz));
        String energy = "金" + opinion.energy.get("金") + "% 木" + opinion.energy.get("木") + "% 水" + opinion.energy.get("水")
                + "% 火" + opinion.energy.get("火") + "% 土" + opinion.energy.get("土") + "%";
        String spouseElement = sex == 0 ? wealth : officer;
        int spouseCount = opinion.counts.get(spouseElement) + opinion.hiddenCounts.get(spouseElement);
        String peach = "申子辰".contains(chart.zhi[0]) ? "酉" : "寅午戌".contains(chart.zhi[0]) ? "卯" : "巳酉丑".contains(chart.zhi[0]) ? "午" : "子";
        List<String> dayRelations = new ArrayList<>();
        for (GanZhi.Relation rel : chart.filter(GanZhi.branchRelations(Arrays.asList(Pillars.SHORT_TITLES), Arrays.asList(chart.zhi)))) {
            if (rel.text.contains("日")) {
                dayRelations.add(rel.text);
            }
        }
        Map<String, Object> daYun = null;
        for (Map<String, Object> d : chart.daYunYearMap()) {
            if (Obj.integer(d.get("daYunYear"), 0) <= year) {
                daYun = d;
            }
        }
        String daYunGanZhi = daYun == null ? "" : Obj.str(daYun.get("yunTianGan")) + Obj.str(daYun.get("yunDiZhi"));
        return new Object[]{"name", name, "sexText", sex == 0 ? "男命" : "女命", "dayGan", dayGan, "dayElement", self,
                "monthZhi", chart.zhi[1], "wangSuai", opinion.wangSuai, "geJu", opinion.geJu,
                "geJuText", Data.str(Data.object("opinion.json").getAsJsonObject("geJu"), opinion.geJu, ""),
                "pillars", chart.gan[0] + chart.zhi[0] + " " + chart.gan[1] + chart.zhi[1] + " " + chart.gan[2] + chart.zhi[2] + " " + chart.gan[3] + chart.zhi[3],
                "energy", energy, "missing", opinion.missing(), "xi", opinion.xi, "ji", opinion.ji,
                "year", year, "yearGanZhi", gz, "yearGan", yg, "yearZhi", yz, "yearGod", GanZhi.tenGod(dayGan, yg),
                "yearHidden", String.join("", GanZhi.hidden(yz)), "yearPrompt", Chart.yearPrompt(chart, yg, yz),
                "yearElements", yearElements, "yearFavour", favourable ? "流年五行合于喜用，宜积极进取" : "流年五行偏于忌神，宜稳守为上",
                "yearWealth", favourable ? "顺遂，可把握机会" : "宜谨慎，量入为出",
                "daYunDesc", chart.daYunDesc(), "currentDaYun", daYunGanZhi.isEmpty() ? "未起运" : daYunGanZhi,
                "daYunGod", daYunGanZhi.isEmpty() ? "-" : GanZhi.tenGod(dayGan, daYunGanZhi.substring(0, 1)),
                "wealthElement", wealth, "wealthCount", opinion.counts.get(wealth) + opinion.hiddenCounts.get(wealth) + "处",
                "wealthAdvice", opinion.wangSuai.equals("身弱") ? "，财多身弱，宜先强身再求财" : "，身能任财，宜主动开拓",
                "dayZhi", chart.zhi[2], "dayHidden", String.join("", chart.hiddenStems(chart.zhi[2])),
                "spouseStar", (sex == 0 ? "男命以财星" : "女命以官星") + spouseElement + "为配偶星，原局见" + spouseCount + "处",
                "peachBlossom", yz.equals(peach) ? "流年逢桃花（" + peach + "），人缘与感情机会增多" : "流年未逢桃花，感情以稳定经营为主",
                "yearPillar", chart.gan[0] + chart.zhi[0], "monthPillar", chart.gan[1] + chart.zhi[1],
                "dayPillar", chart.gan[2] + chart.zhi[2], "hourPillar", chart.gan[3] + chart.zhi[3],
                "kinStems", Obj.str(chart.baZiModel("", opinion).get("tgLiuYi")),
                "monthGan", chart.gan[1], "monthGod", GanZhi.tenGod(dayGan, chart.gan[1]),
                "monthHidden", String.join("", chart.hiddenStems(chart.zhi[1])),
                "motherElement", mother, "fatherElement", wealth,
                "officerElement", officer, "officerCount", opinion.counts.get(officer) + opinion.hiddenCounts.get(officer) + "处",
                "outputElement", output, "outputCount", opinion.counts.get(output) + opinion.hiddenCounts.get(output) + "处",
                "dayBranchRelations", dayRelations.isEmpty() ? "无" : String.join("，", dayRelations)};
    }
}
