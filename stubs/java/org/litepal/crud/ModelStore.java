// Stand-in for LitePal (not served on Maven Central): the SQLite storage behind LitePal and LitePalSupport.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One table per model class, named after the class, with an autoincrement id column and a column
 * per stored field (numbers, booleans, chars, strings and dates; other fields are not stored).
 * Tables are created on first use and gain a column when the model gains a field. Values always
 * go to SQLite as parameters; where clauses and orders come from the app's code.
 */
public final class ModelStore {

    private static final String DATABASE_NAME = "litepal.db";
    private static final String ID = "id";

    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> readyTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> columnCache = new HashMap<>();

    private ModelStore() {
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (helper != null && appContext == app) {
            return;
        }
        if (helper != null) {
            helper.close();
        }
        appContext = app;
        readyTables.clear();
        // The database name and version 1 are fixed here and onUpgrade does nothing, unlike
        // LitePal, which reads dbname and version from litepal.xml and migrates the mapped tables
        // when that version is raised.
        helper = new SQLiteOpenHelper(app, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    // ---- queries used by LitePal and FluentQuery ----

    public static <T> List<T> findAll(Class<T> modelClass) {
        SQLiteDatabase db = open(modelClass);
        List<T> found = new ArrayList<>();
        try (Cursor cursor = db.query(table(modelClass), null, null, null, null, null, ID)) {
            while (cursor.moveToNext()) {
                found.add(read(cursor, modelClass));
            }
        }
        return found;
    }

    public static <T> T findFirst(Class<T> modelClass, String[] conditions, String orderBy) {
        SQLiteDatabase db = open(modelClass);
        try (Cursor cursor = db.query(table(modelClass), null, where(conditions), whereArgs(conditions),
                null, null, orderBy, "1")) {
            return cursor.moveToFirst() ? read(cursor, modelClass) : null;
        }
    }

    public static int deleteAll(Class<?> modelClass) {
        return open(modelClass).delete(table(modelClass), null, null);
    }

    // ---- writes used by LitePalSupport ----

    static boolean save(LitePalSupport model) {
        Class<?> modelClass = model.getClass();
        SQLiteDatabase db = open(modelClass);
        ContentValues values = values(model);
        if (model.baseObjId > 0 && db.update(table(modelClass), values, ID + " = ?",
                new String[]{String.valueOf(model.baseObjId)}) > 0) {
            return true;
        }
        long rowId = db.insert(table(modelClass), null, values);
        if (rowId == -1) {
            return false;
        }
        assignId(model, rowId);
        return true;
    }

    static boolean saveOrUpdate(LitePalSupport model, String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            return save(model);
        }
        Class<?> modelClass = model.getClass();
        SQLiteDatabase db = open(modelClass);
        long firstId = -1;
        try (Cursor cursor = db.query(table(modelClass), new String[]{ID}, where(conditions),
                whereArgs(conditions), null, null, ID, "1")) {
            if (cursor.moveToFirst()) {
                firstId = cursor.getLong(0);
            }
        }
        if (firstId == -1) {
            model.baseObjId = 0;
            return save(model);
        }
        db.update(table(modelClass), values(model), where(conditions), whereArgs(conditions));
        assignId(model, firstId);
        return true;
    }

    static int delete(LitePalSupport model) {
        if (model.baseObjId <= 0) {
            return 0;
        }
        Class<?> modelClass = model.getClass();
        int count = open(modelClass).delete(table(modelClass), ID + " = ?",
                new String[]{String.valueOf(model.baseObjId)});
        model.baseObjId = 0;
        return count;
    }

    // ---- tables and columns ----

    private static synchronized SQLiteDatabase open(Class<?> modelClass) {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!readyTables.contains(modelClass)) {
            // Each model's table is created or widened on its first use in this stub, whereas
            // LitePal builds its tables from the classes listed in the mapping list of
            // litepal.xml.
            createOrExtend(db, modelClass);
            readyTables.add(modelClass);
        }
        return db;
    }

    private static void createOrExtend(SQLiteDatabase db, Class<?> modelClass) {
        String table = table(modelClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase());
            }
        }
        for (Field field : columns(modelClass)) {
            if (!existing.contains(field.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(field.getName()) + ' '
                        + sqlType(field.getType()));
            }
        }
    }

    private static String table(Class<?> modelClass) {
        return quote(modelClass.getSimpleName());
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The stored fields of the model: its own and its superclasses' up to LitePalSupport. */
    private static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> cached = columnCache.get(modelClass);
        if (cached != null) {
            return cached;
        }
        List<Field> fields = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class;
             c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null || field.getName().equalsIgnoreCase(ID)
                        || !names.add(field.getName().toLowerCase())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        columnCache.put(modelClass, fields);
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        return null;
    }

    /** The model's own id field (a field named id of an integer type), or null. */
    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                if (field.getName().equalsIgnoreCase(ID) && !Modifier.isStatic(field.getModifiers())
                        && (type == long.class || type == Long.class || type == int.class || type == Integer.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static void assignId(LitePalSupport model, long rowId) {
        model.baseObjId = rowId;
        Field idField = idField(model.getClass());
        if (idField == null) {
            return;
        }
        try {
            Class<?> type = idField.getType();
            if (type == int.class || type == Integer.class) {
                idField.set(model, (int) rowId);
            } else {
                idField.set(model, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- objects and rows ----

    private static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                String name = quote(field.getName());
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Character) {
                    values.put(name, value.toString());
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T read(Cursor cursor, Class<T> modelClass) {
        T model = instantiate(modelClass);
        try {
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0) {
                    continue;
                }
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(model, null);
                    }
                    continue;
                }
                field.set(model, columnValue(cursor, index, type));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (model instanceof LitePalSupport) {
            assignId((LitePalSupport) model, cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
        }
        return model;
    }

    private static Object columnValue(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        String text = cursor.getString(index);
        if (type == char.class || type == Character.class) {
            return text.isEmpty() ? '\0' : text.charAt(0);
        }
        return text;
    }

    /**
     * Through the no-argument constructor, or else the one with the fewest parameters, given
     * zeros, false and empty strings; the stored fields are set afterwards.
     */
    private static <T> T instantiate(Class<T> modelClass) {
        try {
            Constructor<?> chosen = null;
            for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
                if (chosen == null || constructor.getParameterCount() < chosen.getParameterCount()) {
                    chosen = constructor;
                }
            }
            if (chosen == null) {
                throw new IllegalStateException(modelClass + " has no constructor");
            }
            chosen.setAccessible(true);
            Class<?>[] types = chosen.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = defaultValue(types[i]);
            }
            return modelClass.cast(chosen.newInstance(args));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + modelClass, e);
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            return false;
        }
        if (type == char.class || type == Character.class) {
            return '\0';
        }
        if (type == String.class) {
            return "";
        }
        if (type == int.class || type == Integer.class) {
            return 0;
        }
        if (type == long.class || type == Long.class) {
            return 0L;
        }
        if (type == short.class || type == Short.class) {
            return (short) 0;
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) 0;
        }
        if (type == float.class || type == Float.class) {
            return 0f;
        }
        if (type == double.class || type == Double.class) {
            return 0d;
        }
        return null;
    }
}
