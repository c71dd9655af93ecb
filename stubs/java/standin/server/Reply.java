// Stand-in backend: the reply envelopes the app's entity classes parse.
package standin.server;

import common.account.base.util.CryptoUtil;
import common.account.base.util.SignUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Reply {

    private Reply() {
    }

    private static Map<String, Object> head(int code, String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        return map;
    }

    /** {@code {code, msg, obj}}. */
    public static Map<String, Object> obj(Object obj) {
        Map<String, Object> map = head(200, "success");
        map.put("obj", obj);
        return map;
    }

    /** {@code {code, msg, data}}. */
    public static Map<String, Object> data(Object data) {
        Map<String, Object> map = head(200, "success");
        map.put("data", data);
        return map;
    }

    /** {@code {code, msg, object}}, for the few responses read through a field named object. */
    public static Map<String, Object> object(Object object) {
        Map<String, Object> map = head(200, "success");
        map.put("object", object);
        return map;
    }

    /** A page of a list: {@code {code, msg, data, count, pageCount}}, pages counted from 1. */
    public static Map<String, Object> page(List<?> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        Map<String, Object> map = head(200, "success");
        map.put("data", from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size)));
        map.put("count", all.size());
        map.put("pageCount", Math.max(1, (all.size() + size - 1) / size));
        return map;
    }

    /**
     * {@code {code, msg, data}} with data the CryptoUtil-encrypted JSON of the payload, for the
     * paths ApiConfig.isListedApi names; the app's ResponseInterceptor puts it back under obj.
     */
    public static Map<String, Object> encrypted(Object payload) {
        Map<String, Object> map = head(200, "success");
        map.put("data", CryptoUtil.encrypt(StandInServer.GSON.toJson(payload)));
        return map;
    }

    /**
     * {@code {code, msg, data, objKey}} with data the JSON text of the payload and objKey its
     * SignUtil signature, for the sign-in paths (ApiConfig.isNoAuthUrl).
     */
    public static Map<String, Object> signed(Object payload) {
        String data = StandInServer.GSON.toJson(payload);
        Map<String, Object> map = head(200, "success");
        map.put("data", data);
        map.put("objKey", SignUtil.sign(data));
        return map;
    }

    /** A body that is not JSON (a web page). */
    public static final class Page {
        final String contentType;
        final String text;

        Page(String contentType, String text) {
            this.contentType = contentType;
            this.text = text;
        }
    }

    public static Page html(String html) {
        return new Page("text/html; charset=utf-8", html);
    }

    public static Map<String, Object> ok() {
        return head(200, "success");
    }

    public static Map<String, Object> fail(int code, String msg) {
        return head(code, msg);
    }
}
