// Stand-in backend: the reply envelopes the app's entity classes parse.
package standin.server;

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

    public static Map<String, Object> ok() {
        return head(200, "success");
    }

    public static Map<String, Object> fail(int code, String msg) {
        return head(code, msg);
    }
}
