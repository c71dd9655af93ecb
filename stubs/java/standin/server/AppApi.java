// Stand-in backend: the app's start-up configuration: function switches, dictionary values,
// the home notice, the channel tool list with its icons, policy pages and the service price list.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AppApi {

    private AppApi() {
    }

    private static JsonObject app() {
        return Data.object("app.json");
    }

    /** The address the app reached this server at, with a trailing slash. */
    static String base(StandInServer.Request r) {
        String host = r.headers.getOrDefault("host", "");
        return host.isEmpty() ? "" : "http://" + host + "/";
    }

    static void register(StandInServer server) {
        server.route("api/switch/getSwitchValueByParamV3", r -> {
            JsonObject sw = app().getAsJsonObject("switch");
            // The member level is the stored account's, not what the request claims.
            int level = UserApi.isVip(server, r.user()) ? 2 : 0;
            List<String> equities = Data.strings(sw.getAsJsonObject("equities").getAsJsonArray(String.valueOf(level)));
            return Reply.data(Obj.of("memberLevelEquityList", equities,
                    "freeCountType", sw.get("freeCountType").getAsInt(),
                    "wxPayMethod", sw.get("wxPayMethod").getAsInt(),
                    "payMethod", sw.get("payMethod").getAsInt(),
                    "payReferer", sw.get("payReferer").getAsString(),
                    "is_show_func", sw.get("is_show_func").getAsBoolean()));
        });
        server.route("api/sysDictionary/apiGetDictCode", r -> {
            String type = r.get("type", "");
            JsonObject dict = app().getAsJsonObject("dict");
            if (!dict.has(type)) {
                return Reply.fail(0, "未找到字典：" + type);
            }
            String value = dict.get(type).getAsString();
            // Page values are paths on this server; the app loads them as full addresses.
            if (value.startsWith("page/")) {
                value = base(r) + value;
            }
            return Reply.object(Obj.of("dictCode", value));
        });
        server.route("api/getAppStreamer", r -> {
            JsonObject notices = app().getAsJsonObject("streamer");
            String channel = r.get("channel", "");
            return Reply.object(Obj.of("content", Data.str(notices, channel, Data.str(notices, "default", ""))));
        });
        server.route("api/appChannelDownload/getChannelDownload", r -> {
            List<Map<String, Object>> tools = new ArrayList<>();
            for (JsonElement e : app().getAsJsonArray("channelTools")) {
                JsonObject t = e.getAsJsonObject();
                String url = t.get("downloadUrl").getAsString();
                if (t.get("jumpType").getAsString().equals("3") && !url.startsWith("http")) {
                    url = base(r) + url;
                }
                tools.add(Obj.of("jumpType", t.get("jumpType").getAsString(), "pageType", t.get("pageType").getAsInt(),
                        "icon", base(r) + t.get("icon").getAsString(), "name", t.get("name").getAsString(),
                        "packageName", t.get("packageName").getAsString(), "channelPackageName", t.get("channelPackageName").getAsString(),
                        "downloadUrl", url));
            }
            return Reply.data(tools);
        });
        // The tools' icons: plain placeholder images in data/icon/.
        server.rawRoute("icon/", (exchange, path) -> {
            try (InputStream in = AppApi.class.getResourceAsStream("data/" + path)) {
                byte[] png = path.matches("icon/\\w+\\.png") && in != null ? in.readAllBytes() : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(png.length > 0 ? 200 : 404, png.length > 0 ? png.length : -1);
                exchange.getResponseBody().write(png);
                exchange.close();
            }
        });
        server.route("api/getPolicyInfo", r -> Reply.obj(Obj.of("pageUrl", app().getAsJsonObject("policy").get("policy").getAsString())));
        server.route("api/getPrivateSdkInfo", r -> Reply.obj(Obj.of("pageUrl", app().getAsJsonObject("policy").get("sdk").getAsString())));
        server.route("api/bsServerConfigApi/getAppServerConfig", r -> {
            JsonObject prices = app().getAsJsonObject("serverPrice");
            String type = r.get("serverType", "");
            if (!prices.has(type)) {
                return Reply.fail(0, "未找到服务配置");
            }
            JsonObject p = prices.getAsJsonObject(type);
            Map<String, Object> data = Obj.of("id", Data.str(p, "id", ""), "normalPrice", Data.str(p, "normalPrice", ""),
                    "memberPrice", Data.str(p, "memberPrice", ""), "serverName", Data.str(p, "serverName", ""),
                    "customServerPhone", Data.str(p, "customServerPhone", ""), "serverType", type,
                    "status", Data.str(p, "status", ""), "createTime", "", "lastUpdateTime", "",
                    "serverTypeName", Data.str(p, "serverTypeName", ""),
                    "selectedVipAccNum", "1".equals(r.get("isGetVipAccNum")) ? String.valueOf(VipApi.reportUsesLeft(server, r.user())) : "");
            return Reply.data(data);
        });
    }
}
