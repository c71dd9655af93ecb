// Stand-in backend: the small data files under standin/server/data/ (read from the class path)
// that stand in for the maker's own texts.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Data {

    private static final Map<String, JsonElement> CACHE = new ConcurrentHashMap<>();

    private Data() {
    }

    /** The parsed JSON of data/{@code name}. */
    static JsonElement json(String name) {
        return CACHE.computeIfAbsent(name, Data::load);
    }

    static JsonObject object(String name) {
        return json(name).getAsJsonObject();
    }

    private static JsonElement load(String name) {
        try (InputStream in = Data.class.getResourceAsStream("data/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing data file standin/server/data/" + name);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of data/{@code name}, for pages served as they stand. */
    static String text(String name) {
        try (InputStream in = Data.class.getResourceAsStream("data/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing data file standin/server/data/" + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A string member of obj, or fallback when it is absent. */
    static String str(JsonObject obj, String key, String fallback) {
        JsonElement e = obj == null ? null : obj.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    /** A JSON value as plain maps, lists, strings, booleans and numbers (whole numbers as Long). */
    static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> map = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                map.put(m.getKey(), plain(m.getValue()));
            }
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(plain(item));
            }
            return list;
        }
        com.google.gson.JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            double d = p.getAsDouble();
            String text = p.getAsString();
            return text.contains(".") || text.contains("e") || text.contains("E") ? (Object) d : (Object) p.getAsLong();
        }
        return p.getAsString();
    }

    /** Fills {placeholders} in a template from alternating names and values. */
    static String fill(String template, Object... namesAndValues) {
        String text = template;
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            text = text.replace("{" + namesAndValues[i] + "}", String.valueOf(namesAndValues[i + 1]));
        }
        return text;
    }
}
