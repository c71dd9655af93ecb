/*
 * Removes entries whose keys are in the IgnoredKeys list from JSON objects, maps and lists of
 * parameters. Each method returns null for null input and returns the same instance when the
 * ignore list is empty; otherwise it builds a new container. The list method reuses the two key
 * filters to decide whether a map or JSON item has anything left once ignored keys are removed.
 */
package app.net.http;

import app.IgnoredKeys;
import app.net.param.NameValueParam;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 参数过滤器
 */
public class ParamFilter {

    /**
     * 过滤器
     * @param source source
     * @return jsonObject
     */
    public static JsonObject filterIgnoredKeys(JsonObject source) {
        if (source == null) {
            return null;
        }

        List<String> filters = IgnoredKeys.getKeys();
        if (filters.isEmpty()) {
            return source;
        }

        // Surviving entries are copied into a new object, so the source keeps its ignored keys.
        JsonObject target = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            String key = entry.getKey();
            if (filters.contains(key)) {
                continue;
            }
            target.add(key, entry.getValue());
        }
        return target;
    }

    /**
     * 过滤器
     * @param source source
     * @return map
     */
    public static Map<?, ?> filterIgnoredMapKeys(Map<?, ?> source) {
        if (source == null) {
            return null;
        }
        // 获取过滤参数
        List<String> filters = IgnoredKeys.getKeys();
        if (filters.isEmpty()) {
            return source;
        }

        // LinkedHashMap keeps the source's iteration order. Keys are stored as their toString
        // form, so an Integer key 5 and a String key "5" both become "5" and the later entry
        // overwrites the earlier one.
        Map<Object, Object> target = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e: source.entrySet()) {
            String key = e.getKey().toString();
            if (filters.contains(key)) {
                continue;
            }
            target.put(key, e.getValue());
        }
        return target;
    }

    /**
     * @param source source
     * @param <T> [{@link NameValueParam} | {@link Map} | {@link JsonObject}]
     * @return list<T>
     */
    public static <T> List<T> filterIgnoredListItems(List<T> source) {
        if (source == null) {
            return null;
        }
        // 获取过滤参数
        List<String> filters = IgnoredKeys.getKeys();
        if (filters.isEmpty()) {
            return source;
        }

        List<T> targets = new ArrayList<>();
        for (T item: source) {
            if (item instanceof NameValueParam) {
                // A parameter is dropped when its name matches an ignored key exactly.
                if (filters.contains(((NameValueParam) item).getName())) {
                    continue;
                }
            } else if (item instanceof Map) {
                Map<?, ?> filtered = filterIgnoredMapKeys((Map<?, ?>) item);
                // A map item is dropped only when every key is ignored, e.g. {token=1} with token
                // ignored. Otherwise the original item, ignored keys included, is kept rather than
                // the filtered copy.
                if (filtered == null || filtered.size() == 0) {
                    continue;
                }
            } else if (item instanceof JsonObject) {
                JsonObject filtered = filterIgnoredKeys((JsonObject) item);
                if (filtered == null || filtered.size() == 0) {
                    continue;
                }
            }

            // Surviving items and items of any other type are added unchanged.
            targets.add(item);
        }

        return targets;
    }
}
