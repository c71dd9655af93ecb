// Stand-in backend: membership offers (price plans, equities, the current activity and its
// coupons, from data/vip.json) and the report uses a membership includes. Nothing here makes
// anyone paid.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Membership offers and activity configs are answered from vip.json, fetched through Data.object
 * on each call, and an unknown activity key falls back to the "default" entry. Report uses left
 * are the file's per-membership count less the caller's reports flagged _memberUse. The count is
 * zero for anyone UserApi.isVip rejects.
 */
final class VipApi {

    private VipApi() {
    }

    private static JsonObject vip() {
        return Data.object("vip.json");
    }

    private static List<Map<String, Object>> list(String key) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : vip().getAsJsonArray(key)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) Data.plain(e);
            list.add(m);
        }
        return list;
    }

    /** Report uses left to a member: the included uses less the reports made with them. */
    static int reportUsesLeft(StandInServer server, String user) {
        if (!UserApi.isVip(server, user)) {
            return 0;
        }
        int included = vip().get("reportUsesPerMembership").getAsInt();
        int used = server.store.select(ReportApi.REPORTS, row -> user.equals(row.get(Store.OWNER)) && Boolean.TRUE.equals(row.get("_memberUse"))).size();
        return Math.max(0, included - used);
    }

    static void register(StandInServer server) {
        server.route("api/getVipConfig", r -> Reply.data(Obj.of("vipPriceList", list("vipPriceList"),
                "bsEquities", list("bsEquities"), "selectedVipEquityIcon", list("selectedVipEquityIcon"))));
        server.route("api/vip/queryActivityConfig", r -> {
            JsonObject activities = vip().getAsJsonObject("activities");
            String key = r.get("key", "");
            JsonObject a = activities.has(key) ? activities.getAsJsonObject(key) : activities.getAsJsonObject("default");
            Map<String, Object> reply = Reply.obj(Obj.of("downTimeMills", a.get("downTimeMills").getAsLong(),
                    "backgroundUrl", a.get("backgroundUrl").getAsString(), "activeName", a.get("activeName").getAsString(),
                    "activeType", a.get("activeType").getAsInt(), "isNeedSaveStartTime", a.get("isNeedSaveStartTime").getAsBoolean()));
            List<Map<String, Object>> coupons = new ArrayList<>();
            for (JsonElement e : a.getAsJsonArray("couponList")) {
                JsonObject c = e.getAsJsonObject();
                coupons.add(Obj.of("vipType", c.get("vipType").getAsString(), "couponStartTime", c.get("couponStartTime").getAsLong(),
                        "downTimeMills", c.get("downTimeMills").getAsLong(), "price", c.get("price").getAsString(),
                        "retContent", c.get("retContent").getAsString(), "vipValueByValue", c.get("vipValueByValue").getAsString()));
            }
            reply.put("couponList", coupons);
            return reply;
        });
        server.route("featureUse/getCountOnUserVipType", r -> {
            boolean vip = UserApi.isVip(server, r.user());
            int included = vip ? vip().get("reportUsesPerMembership").getAsInt() : 0;
            return Reply.object(Obj.of("remainCount", reportUsesLeft(server, r.user()), "haveNumber", included));
        });
    }
}
