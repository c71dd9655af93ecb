// Stand-in backend: each user's chart settings (display switches, hidden stems, relation rules,
// shen sha rules), created with their defaults on first use and read back when charts are built.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Settings {

    static final String RULES = "rules";
    static final String CHILDREN = "ruleChildren";
    static final String SHEN_SHA = "shenShaRules";

    /** Rule groups by the app's RuleType values. */
    static final String RELATION = "1";
    static final String HIDDEN_STEMS = "2";
    static final String SHEN_SHA_GROUP = "3";
    static final String POSITION = "4";
    static final String DISPLAY = "5";
    static final String BASIC = "6";
    static final String SENIOR = "7";

    /** Display switches: key, name, group, default. */
    private static final Object[][] SWITCHES = {
            {"formatWholeSort", "整体排列", DISPLAY, 0},
            {"formatSiZhuSort", "四柱排列", DISPLAY, 0},
            {"formatSuiYunSort", "岁运排列", DISPLAY, 0},
            {"formatPaiPanTabIndex", "进入排盘页", DISPLAY, 1},
            {"formatDaYunSize", "显示大运时间", DISPLAY, 1},
            {"colorSiZhuWuXing", "四柱干支五行颜色", DISPLAY, 1},
            {"colorCangGanWuXing", "藏干五行颜色", DISPLAY, 1},
            {"colorSuiYunWuXing", "岁运干支五行颜色", DISPLAY, 1},
            {"familySiZhuTgDz", "阴干支斜体", DISPLAY, 0},
            {"basicZhuXing", "主星", BASIC, 1},
            {"basicCangGan", "藏干", BASIC, 1},
            {"basicFuXing", "副星", BASIC, 1},
            {"basicXingYun", "星运", BASIC, 1},
            {"basicZiZuo", "自坐", BASIC, 1},
            {"basicKongWang", "空亡", BASIC, 1},
            {"basicNaYin", "纳音", BASIC, 1},
            {"basicShenSha", "神煞", BASIC, 1},
            {"basicYuanJuTg", "原局天干关系", BASIC, 1},
            {"basicYuanJuDz", "原局地支关系", BASIC, 1},
            {"basicYuanJuZz", "原局整柱关系", BASIC, 1},
            {"basicGuJi", "古籍", BASIC, 1},
            {"majorZhuXing", "主星", SENIOR, 1},
            {"majorCangGan", "藏干", SENIOR, 1},
            {"majorXingYun", "星运", SENIOR, 1},
            {"majorZiZuo", "自坐", SENIOR, 1},
            {"majorKongWang", "空亡", SENIOR, 1},
            {"majorNaYin", "纳音", SENIOR, 1},
            {"majorXun", "旬", SENIOR, 1},
            {"majorYuanJuTg", "原局天干关系", SENIOR, 1},
            {"majorYuanJuDz", "原局地支关系", SENIOR, 1},
            {"majorYuanJuZz", "原局整柱关系", SENIOR, 1},
            {"majorSuiYunTg", "岁运天干关系", SENIOR, 1},
            {"majorSuiYunDz", "岁运地支关系", SENIOR, 1},
            {"majorSuiYunZz", "岁运整柱关系", SENIOR, 1},
            {"majorQiYun", "起运", SENIOR, 1},
            {"majorJiaoYun", "交运", SENIOR, 1},
            {"majorLiuYue", "流月", SENIOR, 1},
            {"majorLiuRi", "流日", SENIOR, 1},
            {"majorLiuShi", "流时", SENIOR, 1},
            {"majorDaYunXingYun", "大运星运", SENIOR, 1},
            {"majorLiuNianXingYun", "流年星运", SENIOR, 1},
            {"majorLiuYueXingYun", "流月星运", SENIOR, 1},
            {"majorLiuRiXingYun", "流日星运", SENIOR, 1},
            {"majorLiuShiXingYun", "流时星运", SENIOR, 1},
            {"majorWuXing", "五行得令", SENIOR, 1},
            {"majorSiZhuShenSha", "四柱神煞", SENIOR, 1},
            {"majorDaYunShenSha", "大运神煞", SENIOR, 1},
            {"majorSuiYunShenSha", "岁运神煞", SENIOR, 1},
            {"majorAuspiciousBirthPosition", "出生吉位", SENIOR, 1},
            {"majorXiYonShen", "喜用神", SENIOR, 1},
    };

    private static final List<String> STYLE_KEYS = Arrays.asList("colorSiZhuWuXing", "colorCangGanWuXing", "colorSuiYunWuXing", "familySiZhuTgDz");

    static final String[] COMPARE_MODES = {"", "干对干", "干对支", "干对干支", "支对干", "支对支", "支对干支",
            "干支对干", "干支对支", "干支对干支", "纳音对干", "纳音对支", "纳音对干支", "干支一柱"};

    private final Store store;

    Settings(Store store) {
        this.store = store;
    }

    // ---- defaults ----

    private static Map<String, Object> rule(String user, String group, String key, long setingId, int type, String name,
                                            int defaultSwitch, String defaultValue) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("setingId", setingId);
        row.put("type", type);
        row.put("ruleName", name);
        row.put("ruleDefaultSwitch", defaultSwitch);
        row.put("ruleDefaultValue", defaultValue);
        row.put("ruleComputeWay", 2);
        row.put("userRuleSwitch", defaultSwitch);
        row.put("userRuleValue", defaultValue);
        row.put("userRuleComputeWay", 2);
        row.put(Store.OWNER, user);
        row.put("_group", group);
        row.put("_key", key);
        return row;
    }

    private synchronized void ensure(String user) {
        if (!store.select(RULES, r -> user.equals(r.get(Store.OWNER))).isEmpty()) {
            return;
        }
        for (int i = 0; i < SWITCHES.length; i++) {
            Object[] s = SWITCHES[i];
            String group = (String) s[2];
            store.insert(RULES, rule(user, group, (String) s[0], 500 + i, Integer.parseInt(group), (String) s[1], (Integer) s[3], ""));
        }
        for (int z = 0; z < 12; z++) {
            String zhi = GanZhi.zhiAt(z);
            store.insert(RULES, rule(user, HIDDEN_STEMS, zhi, 200 + z, 2, zhi, 1, String.join("\r\n", GanZhi.hidden(zhi))));
        }
        List<String> kinds = new ArrayList<>();
        kinds.addAll(Arrays.asList(GanZhi.GAN_KINDS));
        kinds.addAll(Arrays.asList(GanZhi.ZHI_KINDS));
        kinds.addAll(Arrays.asList(GanZhi.PILLAR_KINDS));
        for (int i = 0; i < kinds.size(); i++) {
            String kind = kinds.get(i);
            int type = Arrays.asList(GanZhi.GAN_KINDS).contains(kind) ? 1 : Arrays.asList(GanZhi.ZHI_KINDS).contains(kind) ? 2 : 3;
            Map<String, Object> parent = store.insert(RULES, rule(user, RELATION, kind, 100 + i, type, kind, 1, ""));
            for (String name : GanZhi.rulesOf(kind)) {
                store.insert(CHILDREN, Obj.of("setingId", 100 + i, "type", type, "name", name, "setingSwitch", 1,
                        "conditionType", kind, "userSetingSwitch", 1, Store.OWNER, user, "_parent", parent.get("id")));
            }
        }
        JsonArray defs = Data.json("shensha.json").getAsJsonArray();
        for (int i = 0; i < defs.size(); i++) {
            JsonObject def = defs.get(i).getAsJsonObject();
            String name = def.get("name").getAsString();
            Map<String, Object> parent = store.insert(RULES, rule(user, SHEN_SHA_GROUP, name, 300 + i, 3, name, 1, ""));
            for (JsonElement e : def.getAsJsonArray("rules")) {
                JsonObject r = e.getAsJsonObject();
                int ruleType = r.get("ruleType").getAsInt();
                List<Map<String, Object>> table = new ArrayList<>();
                for (Map.Entry<String, JsonElement> t : r.getAsJsonObject("table").entrySet()) {
                    table.add(Obj.of("value1", t.getKey(), "value2", t.getValue().getAsString()));
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("setingId", 300 + i);
                row.put("name", name);
                row.put("userToPosition", r.get("toPosition").getAsString());
                row.put("userSiZhuIndex", r.get("siZhuIndex").getAsString());
                row.put("isCanChange", 1);
                row.put("isGanZhiYiZhu", ruleType == 13);
                row.put("ruleType", ruleType);
                row.put("ruleTypeText", COMPARE_MODES[ruleType]);
                row.put("userRuleType", ruleType);
                row.put("userRuleTypeText", COMPARE_MODES[ruleType]);
                row.put("resultDataList", table);
                row.put("userResultDataList", copyTable(table));
                row.put(Store.OWNER, user);
                row.put("_parent", parent.get("id"));
                row.put("_defaultToPosition", r.get("toPosition").getAsString());
                row.put("_defaultSiZhuIndex", r.get("siZhuIndex").getAsString());
                store.insert(SHEN_SHA, row);
            }
        }
    }

    private static List<Map<String, Object>> copyTable(List<Map<String, Object>> table) {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> row : table) {
            copy.add(new LinkedHashMap<>(row));
        }
        return copy;
    }

    // ---- reads ----

    List<Map<String, Object>> group(String user, String group) {
        ensure(user);
        return store.select(RULES, r -> user.equals(r.get(Store.OWNER)) && group.equals(r.get("_group")));
    }

    Map<String, Object> ruleById(String user, Object id) {
        ensure(user);
        return store.findOwn(RULES, id, user);
    }

    Map<String, Object> ruleBySetingId(String user, Object setingId) {
        ensure(user);
        for (Map<String, Object> r : store.select(RULES, r -> user.equals(r.get(Store.OWNER)))) {
            if (String.valueOf(r.get("setingId")).equals(String.valueOf(setingId))) {
                return r;
            }
        }
        return null;
    }

    List<Map<String, Object>> children(String user, Object parentId) {
        ensure(user);
        return store.select(CHILDREN, c -> user.equals(c.get(Store.OWNER)) && String.valueOf(parentId).equals(String.valueOf(c.get("_parent"))));
    }

    List<Map<String, Object>> shenShaRules(String user, Object parentId) {
        ensure(user);
        return store.select(SHEN_SHA, c -> user.equals(c.get(Store.OWNER)) && String.valueOf(parentId).equals(String.valueOf(c.get("_parent"))));
    }

    /** The display switches of groups 5, 6 and 7 as one map key → 0/1 (CSBasicModel.formatSettingMap). */
    Map<String, Object> formatSettingMap(String user) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String group : new String[]{DISPLAY, BASIC, SENIOR}) {
            for (Map<String, Object> r : group(user, group)) {
                map.put((String) r.get("_key"), r.get("userRuleSwitch"));
            }
        }
        return map;
    }

    /** PaiPanSetSwitchData: every display rule by its key, and the style rules as a list. */
    Map<String, Object> switchData(String user) {
        Map<String, Object> map = new LinkedHashMap<>();
        List<Map<String, Object>> style = new ArrayList<>();
        for (String group : new String[]{DISPLAY, BASIC, SENIOR}) {
            for (Map<String, Object> r : group(user, group)) {
                String key = (String) r.get("_key");
                if (STYLE_KEYS.contains(key)) {
                    style.add(Store.view(r));
                } else {
                    map.put(key, Store.view(r));
                }
            }
        }
        map.put("styleSettingList", style);
        return map;
    }

    int switchOf(String user, String key) {
        for (String group : new String[]{DISPLAY, BASIC, SENIOR}) {
            for (Map<String, Object> r : group(user, group)) {
                if (key.equals(r.get("_key"))) {
                    return Obj.integer(r.get("userRuleSwitch"), 1);
                }
            }
        }
        return 1;
    }

    /** The user's hidden stems of a branch (main qi first). */
    List<String> hiddenStems(String user, String zhi) {
        for (Map<String, Object> r : group(user, HIDDEN_STEMS)) {
            if (zhi.equals(r.get("_key"))) {
                List<String> list = new ArrayList<>();
                for (String s : Obj.str(r.get("userRuleValue")).split("\r\n")) {
                    if (!s.trim().isEmpty()) {
                        list.add(s.trim());
                    }
                }
                return list;
            }
        }
        return GanZhi.hidden(zhi);
    }

    /** Whether the user's relation settings let this relation show. */
    boolean allows(String user, GanZhi.Relation relation) {
        for (Map<String, Object> r : group(user, RELATION)) {
            if (!relation.kind.equals(r.get("_key"))) {
                continue;
            }
            if (Obj.integer(r.get("userRuleSwitch"), 1) != 1) {
                return false;
            }
            if (Obj.integer(r.get("userRuleComputeWay"), 2) == 1 && !relation.adjacent) {
                return false;
            }
            for (Map<String, Object> c : children(user, r.get("id"))) {
                if (relation.rule.equals(c.get("name"))) {
                    return Obj.integer(c.get("userSetingSwitch"), 1) == 1;
                }
            }
            return true;
        }
        return true;
    }

    /** The switched-on shen sha rules: [name, rule row]. */
    List<Object[]> activeShenSha(String user) {
        List<Object[]> list = new ArrayList<>();
        for (Map<String, Object> r : group(user, SHEN_SHA_GROUP)) {
            if (Obj.integer(r.get("userRuleSwitch"), 1) != 1) {
                continue;
            }
            for (Map<String, Object> rule : shenShaRules(user, r.get("id"))) {
                list.add(new Object[]{r.get("ruleName"), rule});
            }
        }
        return list;
    }

    // ---- writes ----

    /** api/paiPan/updateUserSeting: what ruleValue sets depends on the rule type. */
    boolean update(String user, Object ruleId, String ruleType, String ruleValue) {
        Map<String, Object> r = ruleById(user, ruleId);
        if (r == null) {
            return false;
        }
        switch (ruleType) {
            case HIDDEN_STEMS:
                r.put("userRuleValue", ruleValue);
                break;
            case POSITION:
                r.put("userRuleComputeWay", Obj.integer(ruleValue, 2));
                break;
            default:
                r.put("userRuleSwitch", Obj.integer(ruleValue, 1));
        }
        return true;
    }

    boolean updateChild(String user, Object childId, int value) {
        ensure(user);
        Map<String, Object> c = store.findOwn(CHILDREN, childId, user);
        if (c == null) {
            return false;
        }
        c.put("userSetingSwitch", value);
        return true;
    }

    private static void resetRule(Map<String, Object> r) {
        r.put("userRuleSwitch", r.get("ruleDefaultSwitch"));
        r.put("userRuleValue", r.get("ruleDefaultValue"));
        r.put("userRuleComputeWay", r.get("ruleComputeWay"));
    }

    /** api/paiPan/resetUserSeting: a whole group, or one rule of it when setingId is given. */
    void reset(String user, String ruleType, String setingId) {
        List<Map<String, Object>> rules = group(user, ruleType);
        for (Map<String, Object> r : rules) {
            if (setingId != null && !setingId.isEmpty() && !setingId.equals(String.valueOf(r.get("setingId")))) {
                continue;
            }
            resetRule(r);
            for (Map<String, Object> c : children(user, r.get("id"))) {
                c.put("userSetingSwitch", c.get("setingSwitch"));
            }
            for (Map<String, Object> s : shenShaRules(user, r.get("id"))) {
                s.put("userRuleType", s.get("ruleType"));
                s.put("userRuleTypeText", s.get("ruleTypeText"));
                s.put("isGanZhiYiZhu", Obj.integer(s.get("ruleType"), 0) == 13);
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> table = (List<Map<String, Object>>) s.get("resultDataList");
                s.put("userResultDataList", copyTable(table));
                s.put("userToPosition", s.get("_defaultToPosition"));
                s.put("userSiZhuIndex", s.get("_defaultSiZhuIndex"));
            }
        }
    }

    /**
     * api/paiPan/updateUserSetingShenSha. Returns the rule's value table after the change, or null
     * when there is no such rule.
     */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> updateShenSha(String user, Object ruleId, String key, String value, String value2) {
        ensure(user);
        Map<String, Object> s = store.findOwn(SHEN_SHA, ruleId, user);
        if (s == null) {
            return null;
        }
        switch (key) {
            case "userResultData": {
                List<Map<String, Object>> table = new ArrayList<>();
                JsonElement parsed = com.google.gson.JsonParser.parseString(value == null || value.isEmpty() ? "[]" : value);
                for (JsonElement e : parsed.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    table.add(Obj.of("value1", Data.str(o, "value1", ""), "value2", Data.str(o, "value2", "")));
                }
                s.put("userResultDataList", table);
                break;
            }
            case "userRuleType": {
                int type = Obj.integer(value, Obj.integer(s.get("ruleType"), 2));
                if (type < 1 || type > 13) {
                    return null;
                }
                s.put("userRuleType", type);
                s.put("userRuleTypeText", COMPARE_MODES[type]);
                s.put("isGanZhiYiZhu", type == 13);
                if (type == Obj.integer(s.get("ruleType"), 0)) {
                    s.put("userResultDataList", copyTable((List<Map<String, Object>>) s.get("resultDataList")));
                } else {
                    s.put("userResultDataList", blankTable(type));
                }
                break;
            }
            case "userToPosition":
                s.put("userSiZhuIndex", value == null ? "" : value);
                s.put("userToPosition", value2 == null ? "" : value2);
                break;
            default:
                return null;
        }
        return (List<Map<String, Object>>) s.get("userResultDataList");
    }

    /** An empty value table for a comparison mode: one row per key of the mode's source kind. */
    private static List<Map<String, Object>> blankTable(int type) {
        List<String> keys = new ArrayList<>();
        if (type <= 3) {
            for (int i = 0; i < 10; i++) keys.add(GanZhi.ganAt(i));
        } else if (type <= 6) {
            for (int i = 0; i < 12; i++) keys.add(GanZhi.zhiAt(i));
        } else if (type <= 9 || type == 13) {
            for (int i = 0; i < 60; i++) keys.add(GanZhi.cycleAt(i));
        } else {
            for (int i = 0; i < 60; i += 2) {
                String ny = GanZhi.naYin(GanZhi.ganAt(i), GanZhi.zhiAt(i));
                if (!keys.contains(ny)) keys.add(ny);
            }
        }
        List<Map<String, Object>> table = new ArrayList<>();
        for (String k : keys) {
            table.add(Obj.of("value1", k, "value2", ""));
        }
        return table;
    }
}
