// Stand-in backend: what users create (cases, groups, reminders, notes, settings, records),
// kept in memory for the life of the server. Each user's rows carry the owner under "_user".
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public final class Store {

    private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    public long nextId() {
        return ids.incrementAndGet();
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        row.putIfAbsent("id", nextId());
        table(table).add(row);
        return row;
    }

    public synchronized List<Map<String, Object>> select(String table, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (where.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public synchronized Map<String, Object> find(String table, Object id) {
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get("id")).equals(String.valueOf(id))) {
                return row;
            }
        }
        return null;
    }

    public synchronized boolean delete(String table, Object id) {
        return table(table).removeIf(row -> String.valueOf(row.get("id")).equals(String.valueOf(id)));
    }

    /** The row of {@code table} with this id that belongs to user, or null. */
    public synchronized Map<String, Object> findOwn(String table, Object id, String user) {
        Map<String, Object> row = find(table, id);
        return row != null && user.equals(row.get(OWNER)) ? row : null;
    }

    /** The rows of {@code table} that belong to user, newest first. */
    public synchronized List<Map<String, Object>> own(String table, String user) {
        List<Map<String, Object>> rows = select(table, row -> user.equals(row.get(OWNER)));
        java.util.Collections.reverse(rows);
        return rows;
    }

    /** Keys that start with "_" are the store's own (owner and the like) and are not answered. */
    public static final String OWNER = "_user";

    /** A row as the app sees it: a copy without the store's own keys. */
    public static Map<String, Object> view(Map<String, Object> row) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                copy.put(e.getKey(), e.getValue());
            }
        }
        return copy;
    }

    public static List<Map<String, Object>> view(List<Map<String, Object>> rows) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            list.add(view(row));
        }
        return list;
    }
}
