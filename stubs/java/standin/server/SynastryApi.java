// Stand-in backend: synastry (合盘) of two cases: saved per user and listed, opened and deleted
// for real; the comparison is computed from both charts.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers four routes for two-chart comparison records, all keyed to the caller from r.user().
 * Saving first checks that both solar times parse. It then stores each side's case id, name, sex
 * and time under underscore keys, which Store.view leaves out of list replies, and answers with
 * the computed detail. Listing, opening and deleting look only among the caller's own rows. The
 * detail is rebuilt from the stored sides on every save and open, using server.settings for that
 * user at the time of the call.
 */
final class SynastryApi {

    static final String HE_PAN = "hePan";
    private static final String[] ELEMENTS = {"金", "木", "水", "火", "土"};

    private SynastryApi() {
    }

    static void register(StandInServer server) {
        server.route("api/paiPan/saveUserHePan", r -> {
            String user = r.user();
            if (Chart.parseTime(r.get("solarTimeLeft", "")) == null || Chart.parseTime(r.get("solarTimeRight", "")) == null) {
                return Reply.fail(0, "请选择两个案例");
            }
            Map<String, Object> row = Obj.of("caseNameLeft", r.get("userCaseNameLeft", ""), "caseNameRight", r.get("userCaseNameRight", ""),
                    "createTime", ReportApi.now(), Store.OWNER, user,
                    "_left", side(r, "Left"), "_right", side(r, "Right"));
            server.store.insert(HE_PAN, row);
            return Reply.obj(detail(server, user, row));
        });
        server.route("api/baZi/getUserHePanList", r -> Reply.page(Store.view(server.store.own(HE_PAN, r.user())), r.page(), r.limit()));
        server.route("api/paiPan/getUserHePan", r -> {
            Map<String, Object> row = server.store.findOwn(HE_PAN, r.get("hePanId", ""), r.user());
            return row == null ? Reply.fail(0, "合盘记录不存在") : Reply.obj(detail(server, r.user(), row));
        });
        server.route("api/baZi/delUserHePan", r -> {
            if (server.store.findOwn(HE_PAN, r.get("hePanId", ""), r.user()) == null) {
                return Reply.fail(0, "合盘记录不存在");
            }
            server.store.delete(HE_PAN, r.get("hePanId"));
            return Reply.ok();
        });
    }

    private static Map<String, Object> side(StandInServer.Request r, String suffix) {
        return Obj.of("userCaseId", r.getLong("userCaseId" + suffix, 0), "userCaseName", r.get("userCaseName" + suffix, ""),
                "sex", r.getInt("sex" + suffix, 0), "solarTime", r.get("solarTime" + suffix, ""));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> detail(StandInServer server, String user, Map<String, Object> row) {
        Map<String, Object> l = (Map<String, Object>) row.get("_left");
        Map<String, Object> rr = (Map<String, Object>) row.get("_right");
        Chart a = Chart.of(server.settings, user, Obj.str(l.get("solarTime")), Obj.integer(l.get("sex"), 0), true);
        Chart b = Chart.of(server.settings, user, Obj.str(rr.get("solarTime")), Obj.integer(rr.get("sex"), 0), true);
        Opinion oa = new Opinion(a);
        Opinion ob = new Opinion(b);
        String na = Obj.str(l.get("userCaseName"));
        String nb = Obj.str(rr.get("userCaseName"));

        List<Map<String, Object>> types = new ArrayList<>();
        types.add(item("生肖", a.animal(true), b.animal(true), relationText(a, a.zhi[0], b.zhi[0], false)));
        types.add(item("日主", a.gan[2] + GanZhi.element(a.gan[2]), b.gan[2] + GanZhi.element(b.gan[2]),
                relationText(a, a.gan[2], b.gan[2], true)));
        types.add(item("旺衰", oa.wangSuai, ob.wangSuai, oa.wangSuai.equals(ob.wangSuai) ? "两人旺衰相同" : "两人旺衰不同，可相互调剂"));
        types.add(item("喜用", oa.xi, ob.xi, complement(na, oa, nb, ob) + complement(nb, ob, na, oa)));

        List<Map<String, Object>> siZhu = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            List<String> found = new ArrayList<>();
            for (GanZhi.Relation rel : a.filter(GanZhi.stemRelations(List.of(na, nb), List.of(a.gan[i], b.gan[i])))) found.add(rel.rule);
            for (GanZhi.Relation rel : a.filter(GanZhi.branchRelations(List.of(na, nb), List.of(a.zhi[i], b.zhi[i])))) found.add(rel.rule);
            for (GanZhi.Relation rel : a.filter(GanZhi.pillarRelations(List.of(na, nb), List.of(a.gan[i], b.gan[i]), List.of(a.zhi[i], b.zhi[i])))) found.add(rel.rule);
            siZhu.add(item(Pillars.TITLES[i], a.gan[i] + a.zhi[i], b.gan[i] + b.zhi[i], found.isEmpty() ? "无明显刑冲合会" : String.join("，", found)));
        }

        List<Map<String, Object>> wuXing = new ArrayList<>();
        for (String e : ELEMENTS) {
            String p = "";
            if (oa.xi.contains(e) && ob.strongest().equals(e)) {
                p = nb + "命中" + e + "最旺，正是" + na + "所喜";
            } else if (ob.xi.contains(e) && oa.strongest().equals(e)) {
                p = na + "命中" + e + "最旺，正是" + nb + "所喜";
            }
            wuXing.add(item(e, oa.energy.get(e) + "%", ob.energy.get(e) + "%", p));
        }

        List<Map<String, Object>> shenSha = new ArrayList<>();
        List<Map<String, Object>> sa = a.siZhu();
        List<Map<String, Object>> sb = b.siZhu();
        for (int i = 0; i < 4; i++) {
            shenSha.add(item(Pillars.TITLES[i], Obj.str(sa.get(i).get("shenSha")).replace("\n", " "),
                    Obj.str(sb.get(i).get("shenSha")).replace("\n", " "), ""));
        }

        List<Map<String, Object>> naYin = new ArrayList<>();
        for (int i : new int[]{0, 2}) {
            String ya = GanZhi.naYin(a.gan[i], a.zhi[i]);
            String yb = GanZhi.naYin(b.gan[i], b.zhi[i]);
            naYin.add(item(Pillars.TITLES[i] + "纳音", ya, yb, elementRelation(na, ya.substring(2), nb, yb.substring(2))));
        }

        return Obj.of("contentLeftMap", content(l, a), "contentRightMap", content(rr, b),
                "siZhuLeft", sa, "siZhuRight", sb, "daYunYearMapLeft", daYun(a), "daYunYearMapRight", daYun(b),
                "typeList", types, "siZhuList", siZhu, "wuXingList", wuXing, "shenShaHePanList", shenSha, "naYinList", naYin,
                "correlationsMap", Obj.of("case1", correlations(server, user, a, na, b, nb), "case2", correlations(server, user, b, nb, a, na)),
                "baZiOpinionCase1", oa.toMap(null), "baZiOpinionCase2", ob.toMap(null));
    }

    private static Map<String, Object> item(String title, String case1, String case2, String paraphrase) {
        return Obj.of("title", title, "case1", case1, "case2", case2, "paraphrase", paraphrase);
    }

    private static Map<String, Object> content(Map<String, Object> side, Chart c) {
        return Obj.of("userCaseId", Obj.longValue(side.get("userCaseId"), 0), "userCaseName", side.get("userCaseName"),
                "sex", Obj.integer(side.get("sex"), 0), "solarTime", Chart.format(c.solar), "nongLiDate", c.lunarText());
    }

    private static List<Map<String, Object>> daYun(Chart c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : c.daYunYearMap()) {
            int start = Obj.integer(d.get("daYunYear"), c.solar.getYear());
            list.add(Obj.of("daYunYear", d.get("daYunYear"), "isXiaoYun", d.get("isXiaoYun"), "yunTianGan", d.get("yunTianGan"),
                    "yunDiZhi", d.get("yunDiZhi"), "age", (start - c.solar.getYear() + 1) + "岁"));
        }
        return list;
    }

    /** The relations between one stem (or branch) of each chart, by the user's relation settings. */
    private static String relationText(Pillars p, String x, String y, boolean stems) {
        List<String> titles = List.of("甲方", "乙方");
        List<GanZhi.Relation> found = stems ? p.filter(GanZhi.stemRelations(titles, List.of(x, y)))
                : p.filter(GanZhi.branchRelations(titles, List.of(x, y)));
        List<String> names = new ArrayList<>();
        for (GanZhi.Relation r : found) {
            names.add(r.rule);
        }
        return names.isEmpty() ? "无明显刑冲合会" : String.join("，", names);
    }

    private static String complement(String name, Opinion o, String other, Opinion p) {
        return o.xi.contains(p.strongest()) ? other + "五行最旺之" + p.strongest() + "为" + name + "所喜。" : "";
    }

    private static String elementRelation(String na, String ea, String nb, String eb) {
        // d is how far the second element lies after the first in GanZhi.ELEMENTS, counted forward
        // with wrap-around. For example, indexes 4 and 1 give floorMod(1 - 4, 5) = 2, the 克 case.
        // Distances 1 and 2 read from na's side, and 3 and 4 read the same pair from nb's side.
        int d = Math.floorMod(GanZhi.ELEMENTS.indexOf(eb) - GanZhi.ELEMENTS.indexOf(ea), 5);
        switch (d) {
            case 0:
                return "纳音同为" + ea + "，比和";
            case 1:
                return na + "之" + ea + "生" + nb + "之" + eb;
            case 2:
                return na + "之" + ea + "克" + nb + "之" + eb;
            case 3:
                return nb + "之" + eb + "克" + na + "之" + ea;
            default:
                return nb + "之" + eb + "生" + na + "之" + ea;
        }
    }

    /** Shen sha the source chart's pillars make of the target chart's pillars. */
    private static List<Map<String, Object>> correlations(StandInServer server, String user, Chart source, String sourceName, Chart target, String targetName) {
        Pillars seen = new Pillars(server.settings, user, source.sex, source.gan, source.zhi);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            for (String s : seen.shenSha(target.gan[i], target.zhi[i], i + 1)) {
                String meaning = s.contains("贵人") || s.equals("禄神") || s.equals("金舆") ? "对方是自己的贵人，相处多得扶助"
                        : s.equals("桃花") || s.equals("红鸾") || s.equals("天喜") ? "彼此易生好感，感情吸引力强"
                        : s.equals("劫煞") || s.equals("亡神") || s.equals("灾煞") || s.equals("羊刃") ? "相处中易有摩擦，宜多包容"
                        : "彼此缘分相牵";
                list.add(Obj.of("caseName", targetName, "baZi", Pillars.TITLES[i] + target.gan[i] + target.zhi[i],
                        "caseNameAfter", sourceName, "shenSha", s, "paraphrase", meaning));
            }
        }
        return list;
    }
}
