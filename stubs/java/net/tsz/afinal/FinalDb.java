// Stand-in for afinal's FinalDb, written from the app's calls: an SQLite store over plain model
// classes by reflection. Table = class name with dots as underscores, columns = field names,
// field "id" is the key; tables are made on first use.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class FinalDb {

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    // One instance per database, keyed by the database file's path.
    private static final HashMap<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();

    private final SQLiteDatabase db;
    private final HashSet<Class<?>> tablesMade = new HashSet<Class<?>>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static FinalDb create(Context context, String dbName) {
        return create(context, dbName, false, 1, null);
    }

    /**
     * isDebug is ignored here, while afinal's own FinalDb logs each SQL statement when it is set.
     */
    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug,
            int dbVersion, final DbUpdateListener listener) {
        String path = context.getDatabasePath(dbName).getPath();
        FinalDb instance = INSTANCES.get(path);
        if (instance == null || !instance.db.isOpen()) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName,
                    null, dbVersion) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    if (listener != null) {
                        listener.onUpgrade(db, oldVersion, newVersion);
                    }
                }
            };
            instance = new FinalDb(helper.getWritableDatabase());
            INSTANCES.put(path, instance);
        }
        return instance;
    }

    public void save(Object entity) {
        insert(entity);
    }

    /** Inserts the entity and sets the new row's id on it. */
    public boolean saveBindId(Object entity) {
        long rowId = insert(entity);
        if (rowId == -1) {
            return false;
        }
        Field id = idField(entity.getClass());
        setValue(id, entity, id.getType() == String.class ? String.valueOf(rowId) : (Object) rowId);
        return true;
    }

    public void update(Object entity) {
        if (entity == null) {
            return;
        }
        Class<?> clazz = entity.getClass();
        db.update(tableFor(clazz), values(entity, false), "id=?", idArg(entity));
    }

    public void delete(Object entity) {
        db.delete(tableFor(entity.getClass()), "id=?", idArg(entity));
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, "SELECT * FROM " + tableFor(clazz));
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return query(clazz, "SELECT * FROM " + tableFor(clazz) + " WHERE " + strWhere);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        return query(clazz, "SELECT * FROM " + tableFor(clazz) + " WHERE " + strWhere
                + " ORDER BY " + orderBy);
    }

    private long insert(Object entity) {
        Class<?> clazz = entity.getClass();
        return db.insert(tableFor(clazz), null, values(entity, !autoIncrement(clazz)));
    }

    private <T> List<T> query(Class<T> clazz, String sql) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : columns(clazz)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        setValue(field, entity, read(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The table's name, creating the table the first time a class is used. */
    private synchronized String tableFor(Class<?> clazz) {
        String table = clazz.getName().replace('.', '_');
        if (tablesMade.add(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (id ").append(autoIncrement(clazz)
                            ? "INTEGER PRIMARY KEY AUTOINCREMENT" : "TEXT PRIMARY KEY");
            for (Field field : columns(clazz)) {
                if (!field.getName().equals("id")) {
                    sql.append(", ").append(field.getName()).append(' ')
                            .append(columnType(field.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return table;
    }

    private static boolean autoIncrement(Class<?> clazz) {
        Class<?> type = idField(clazz).getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static Field idField(Class<?> clazz) {
        for (Field field : columns(clazz)) {
            if (field.getName().equals("id")) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no id field");
    }

    /** The stored fields: non-static, non-transient fields of a supported type. */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                    && !field.isSynthetic() && columnType(field.getType()) != null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class) {
            return "INTEGER";
        }
        if (type == boolean.class || type == Boolean.class) {
            return "NUMERIC";
        }
        if (type == float.class || type == Float.class || type == double.class
                || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == Date.class) {
            return "TEXT";
        }
        return null;
    }

    private static ContentValues values(Object entity, boolean withId) {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            if (field.getName().equals("id") && !withId) {
                continue;
            }
            String name = field.getName();
            Object value = getValue(field, entity);
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(name, new SimpleDateFormat(DATE_FORMAT, Locale.US).format((Date) value));
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(name, ((Number) value).longValue());
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) == 1;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == Date.class) {
            try {
                return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(cursor.getString(index));
            } catch (ParseException e) {
                return null;
            }
        }
        return cursor.getString(index);
    }

    private static String[] idArg(Object entity) {
        return new String[] {String.valueOf(getValue(idField(entity.getClass()), entity))};
    }

    private static Object getValue(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void setValue(Field field, Object entity, Object value) {
        try {
            Class<?> type = field.getType();
            if (value instanceof Long && (type == int.class || type == Integer.class)) {
                value = ((Long) value).intValue();
            }
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
