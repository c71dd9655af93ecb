// Stand-in backend: a user's saved cases (birth data) and case groups, stored and returned for
// real: list, search, rename, regroup, notes, delete.
package standin.server;

import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CaseApi {

    static final String CASES = "cases";
    static final String GROUPS = "caseGroups";

    /** The case fields the app sends and keeps (ComposingStickCaseModel), with their defaults. */
    private static final Object[] CASE_FIELDS = {
            "caseName", "", "sex", 0, "year", "", "solarTime", "", "solarCalendar", "", "address", "",
            "province", "", "city", "", "county", "", "latitude", "", "longitude", "", "zone", "",
            "addressMode", 0, "isDst", 0, "isSplitZiShi", 1, "saveType", 0, "groupId", 0L, "caseRemark", "",
            "animal", "", "nongLiYear", "", "nongLiMonth", "", "nongLiDay", "", "nongLiHour", "",
            "tianGanYear", "", "tianGanMonth", "", "tianGanDay", "", "tianGanHour", "",
            "diZhiYear", "", "diZhiMonth", "", "diZhiDay", "", "diZhiHour", "",
            "wealth", "", "qualification", "", "career", "", "marriage", "", "otherInformation", "",
            "noteSummary", "", "caseInfoText", "", "guaPointIndex", 0, "guaPointDepth", 0};

    private CaseApi() {
    }

    static Map<String, Object> blankCase() {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", 0L);
        for (int i = 0; i < CASE_FIELDS.length; i += 2) {
            c.put((String) CASE_FIELDS[i], CASE_FIELDS[i + 1]);
        }
        return c;
    }

    /** Copies the case fields present in the request (isDST arrives as isDST) onto c, and builds address from the place. */
    static void applyParams(Map<String, Object> c, StandInServer.Request r) {
        for (int i = 0; i < CASE_FIELDS.length; i += 2) {
            String key = (String) CASE_FIELDS[i];
            String value = r.get(key.equals("isDst") ? "isDST" : key);
            if (value == null) {
                continue;
            }
            Object def = CASE_FIELDS[i + 1];
            if (def instanceof Integer) {
                c.put(key, Obj.integer(value, (Integer) def));
            } else if (def instanceof Long) {
                c.put(key, Obj.longValue(value, (Long) def));
            } else {
                c.put(key, value);
            }
        }
        // The app sends the birthplace as province, city and county; the case shows them as one address.
        if (r.get("address") == null && r.get("province") != null) {
            c.put("address", r.get("province") + r.get("city", "") + r.get("county", ""));
        }
    }

    static Map<String, Object> group(StandInServer server, String user, long groupId) {
        if (groupId == 0) {
            return Obj.of("id", 0L, "groupName", "默认分组", "caseSize", countInGroup(server, user, 0));
        }
        Map<String, Object> g = server.store.findOwn(GROUPS, groupId, user);
        return g == null ? null : groupView(server, user, g);
    }

    private static Map<String, Object> groupView(StandInServer server, String user, Map<String, Object> g) {
        long id = Obj.longValue(g.get("id"), 0);
        return Obj.of("id", id, "groupName", g.get("groupName"), "caseSize", countInGroup(server, user, id));
    }

    private static int countInGroup(StandInServer server, String user, long groupId) {
        return server.store.select(CASES, c -> user.equals(c.get(Store.OWNER)) && Obj.longValue(c.get("groupId"), 0) == groupId).size();
    }

    private static List<Map<String, Object>> groups(StandInServer server, String user) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> rows = server.store.select(GROUPS, g -> user.equals(g.get(Store.OWNER)));
        for (Map<String, Object> g : rows) {
            list.add(groupView(server, user, g));
        }
        return list;
    }

    /** A stored case as the app reads it, with its group. */
    static Map<String, Object> view(StandInServer server, String user, Map<String, Object> c) {
        Map<String, Object> v = Store.view(c);
        // The app shows and reads solarCalendar as yyyy年MM月dd日 HH:mm; solarTime stays yyyy-MM-dd HH:mm.
        int[] t = Chart.parseTime(Obj.str(c.get("solarCalendar")));
        if (t != null) {
            v.put("solarCalendar", String.format("%04d年%02d月%02d日 %02d:%02d", t[0], t[1], t[2], t[3], t[4]));
        }
        Map<String, Object> g = group(server, user, Obj.longValue(c.get("groupId"), 0));
        v.put("groupModel", g == null ? group(server, user, 0) : g);
        return v;
    }

    static void register(StandInServer server) {
        server.route("api/baZi/getUserCaseBaZiList", r -> {
            String user = r.user();
            long groupId = r.getLong("groupId", 0);
            String name = r.get("caseName", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : server.store.own(CASES, user)) {
                if (Obj.longValue(c.get("groupId"), 0) == groupId && Obj.str(c.get("caseName")).contains(name)) {
                    rows.add(view(server, user, c));
                }
            }
            return Reply.page(rows, r.page(), r.limit());
        });
        server.route("api/baZi/getUserCaseGroup", r -> {
            List<Map<String, Object>> all = groups(server, r.user());
            Map<String, Object> page = Reply.page(all, r.page(), r.limit());
            return Reply.data(page.get("data"));
        });
        server.route("api/baZi/getUserCaseGroupAll", r -> Reply.object(groups(server, r.user())));
        server.route("api/baZi/addUserCaseGroup", r -> {
            String user = r.user();
            String name = r.get("groupName", "").trim();
            if (name.isEmpty()) {
                return Reply.fail(0, "分组名称不能为空");
            }
            if (name.equals("默认分组") || !server.store.select(GROUPS, g -> user.equals(g.get(Store.OWNER)) && name.equals(g.get("groupName"))).isEmpty()) {
                return Reply.fail(0, "分组已存在");
            }
            server.store.insert(GROUPS, Obj.of("groupName", name, Store.OWNER, user));
            return Reply.data(groups(server, user));
        });
        server.route("api/baZi/delUserCaseGroup", r -> {
            String user = r.user();
            long groupId = r.getLong("groupId", 0);
            if (groupId == 0 || server.store.findOwn(GROUPS, groupId, user) == null) {
                return Reply.fail(0, "该分组不能删除");
            }
            // Cases of a deleted group go back to the default group.
            for (Map<String, Object> c : server.store.own(CASES, user)) {
                if (Obj.longValue(c.get("groupId"), 0) == groupId) {
                    c.put("groupId", 0L);
                }
            }
            server.store.delete(GROUPS, groupId);
            return Reply.data(groups(server, user));
        });
        server.route("api/baZi/updateUserCaseName", r -> {
            Map<String, Object> c = server.store.findOwn(CASES, r.get("caseId", ""), r.user());
            String name = r.get("caseName", "").trim();
            if (c == null) {
                return Reply.fail(0, "案例不存在");
            }
            if (name.isEmpty()) {
                return Reply.fail(0, "名字不能为空");
            }
            c.put("caseName", name);
            return Reply.ok();
        });
        server.route("api/baZi/DelUserCase", r -> {
            if (server.store.findOwn(CASES, r.get("caseId", ""), r.user()) == null) {
                return Reply.fail(0, "案例不存在");
            }
            server.store.delete(CASES, r.get("caseId"));
            return Reply.ok();
        });
        server.route("api/baZi/saveCaseInformation", r -> {
            Map<String, Object> c = server.store.findOwn(CASES, r.get("caseId", ""), r.user());
            if (c == null) {
                return Reply.fail(0, "请先保存案例");
            }
            for (String key : new String[]{"career", "qualification", "wealth", "marriage", "otherInformation"}) {
                if (r.get(key) != null) {
                    c.put(key, r.get(key));
                }
            }
            return Reply.ok();
        });
        server.route("api/baZi/saveCaseRemark", r -> {
            Map<String, Object> c = server.store.findOwn(CASES, r.get("caseId", ""), r.user());
            if (c == null) {
                return Reply.fail(0, "请先保存案例");
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> notes = (Map<String, Object>) c.computeIfAbsent("_notes", k -> new LinkedHashMap<String, Object>());
            for (String key : new String[]{"noteShuaiwang", "noteXi", "noteJi", "noteGeJu", "noteSummary"}) {
                if (r.get(key) != null) {
                    notes.put(key, r.get(key));
                }
            }
            for (String key : new String[]{"noteSummary", "caseRemark"}) {
                if (r.get(key) != null) {
                    c.put(key, r.get(key));
                }
            }
            return Reply.ok();
        });
        server.route("api/baZi/getPaiPanDaYun", r -> {
            Map<String, Object> c = server.store.findOwn(CASES, r.get("caseId", ""), r.user());
            if (c == null) {
                return Reply.fail(0, "案例不存在");
            }
            Chart chart = chartOf(server, r.user(), c);
            return Reply.obj(Obj.of("naYinYear", GanZhi.naYin(chart.gan[0], chart.zhi[0]), "daYunYearMap", chart.daYunYearMap()));
        });
    }

    /**
     * The chart of a case: its solar time (true solar time), else the clock time entered. Without a
     * birthplace that is the clock time, an hour back under daylight saving as the true solar time is.
     */
    static Chart chartOf(StandInServer server, String user, Map<String, Object> c) {
        String time = Obj.str(c.get("solarTime"));
        if (Chart.parseTime(time) == null) {
            time = Obj.str(c.get("solarCalendar"));
        }
        int[] t = Chart.parseTime(time);
        if (t != null && Obj.integer(c.get("isDst"), 0) == 1 && Obj.str(c.get("city")).isEmpty()) {
            time = Chart.format(Solar.fromYmdHms(t[0], t[1], t[2], t[3], t[4], 0).nextHour(-1));
        }
        return Chart.of(server.settings, user, time, Obj.integer(c.get("sex"), 0), Obj.integer(c.get("isSplitZiShi"), 1) == 1);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> notes(Map<String, Object> c) {
        Object n = c == null ? null : c.get("_notes");
        return n instanceof Map ? (Map<String, Object>) n : new LinkedHashMap<>();
    }
}
