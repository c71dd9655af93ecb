// Stand-in backend: the chart settings screens (display switches, hidden stems, relation rules
// and their single rules, shen sha rules). Changes are kept per user and used by every chart.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SettingsApi {

    private SettingsApi() {
    }

    static void register(StandInServer server) {
        Settings settings = server.settings;
        server.route("api/paiPan/getUserSeting", r -> {
            String user = r.user();
            String type = r.get("ruleType", "");
            switch (type) {
                case Settings.DISPLAY:
                case Settings.BASIC:
                case Settings.SENIOR:
                    return Reply.obj(settings.switchData(user));
                case Settings.RELATION: {
                    List<Map<String, Object>> stems = new ArrayList<>();
                    List<Map<String, Object>> branches = new ArrayList<>();
                    for (Map<String, Object> rule : settings.group(user, Settings.RELATION)) {
                        (Obj.integer(rule.get("type"), 1) == 1 ? stems : branches).add(Store.view(rule));
                    }
                    return Reply.obj(Obj.of("tianGanList", stems, "diZhiList", branches, "userSetints", new ArrayList<>()));
                }
                case Settings.HIDDEN_STEMS:
                case Settings.SHEN_SHA_GROUP:
                    return Reply.obj(Obj.of("tianGanList", new ArrayList<>(), "diZhiList", new ArrayList<>(),
                            "userSetints", Store.view(settings.group(user, type))));
                default:
                    return Reply.fail(0, "未知的设置类型：" + type);
            }
        });
        server.route("api/paiPan/updateUserSeting", r -> {
            String type = r.get("ruleType", "");
            if (!settings.update(r.user(), r.get("userSetingId", ""), type, r.get("ruleValue", ""))) {
                return Reply.fail(0, "未找到该设置");
            }
            return Reply.obj(null);
        });
        server.route("api/paiPan/resetUserSeting", r -> {
            settings.reset(r.user(), r.get("ruleType", ""), r.get("setingId", ""));
            return Reply.obj(null);
        });
        server.route("api/paiPan/getUserSetingChild", r -> {
            Map<String, Object> rule = settings.ruleBySetingId(r.user(), r.get("setingId", ""));
            if (rule == null) {
                return Reply.fail(0, "未找到该设置");
            }
            List<Map<String, Object>> children = Store.view(settings.children(r.user(), rule.get("id")));
            List<Map<String, Object>> groups = new ArrayList<>();
            groups.add(Obj.of("name", rule.get("ruleName"), "dataList", children));
            return Reply.obj(Obj.of("baZiSeting", Store.view(rule), "setingChildList", groups));
        });
        server.route("api/paiPan/updateUserSetingChild", r -> {
            if (!settings.updateChild(r.user(), r.get("setingChildId", ""), r.getInt("setingSwitch", 1))) {
                return Reply.fail(0, "未找到该设置");
            }
            return Reply.obj(null);
        });
        server.route("api/paiPan/getUserSetingShenSha", r -> {
            Map<String, Object> rule = settings.ruleBySetingId(r.user(), r.get("setingId", ""));
            if (rule == null) {
                return Reply.fail(0, "未找到该神煞设置");
            }
            return Reply.obj(Obj.of("baZiSeting", Store.view(rule),
                    "setingShenShaList", Store.view(settings.shenShaRules(r.user(), rule.get("id")))));
        });
        server.route("api/paiPan/updateUserSetingShenSha", r -> {
            List<Map<String, Object>> table = settings.updateShenSha(r.user(), r.get("setingShenShaId", ""),
                    r.get("updateValueKey", ""), r.get("userRuleValue"), r.get("userRuleValue2"));
            if (table == null) {
                return Reply.fail(0, "未找到该神煞设置");
            }
            return Reply.data(table);
        });
    }
}
