/*
 * Part of a small replacement for xUtils 2 (com.lidroid.xutils): stores beans in SQLite, one table
 * per bean class (its name with '.' as '_'), one column per non-static, non-transient field of a
 * simple type, the key from @Id or a field named id/_id. Values are always bound as parameters.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;
    private final Set<String> createdTables = new HashSet<String>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens (once per file) dirPath/dbName; where that dir can't be made, the app's database dir. */
    public static synchronized DbUtils create(Context context, String dirPath, String dbName) {
        File dir = new File(dirPath);
        File file = new File(dir, dbName);
        if (!(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            file = context.getApplicationContext().getDatabasePath(dbName);
            file.getParentFile().mkdirs();
        }
        String path = file.getAbsolutePath();
        DbUtils utils = OPEN.get(path);
        if (utils == null || !utils.db.isOpen()) {
            utils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            OPEN.put(path, utils);
        }
        return utils;
    }

    // ---- writing

    /** Inserts the bean, or replaces the row with the same key. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            Table table = table(entity.getClass());
            // Unlike xUtils, an int or long key is not generated and written back to the bean: the
            // field's value is stored as it is. A new bean with a primitive id of 0 is stored with
            // key 0, so two such beans replace each other's row.
            db.replaceOrThrow(table.name, null, table.values(entity));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void delete(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        Table table = table(entity.getClass());
        deleteById(entity.getClass(), table.get(table.id, entity));
    }

    public synchronized void deleteById(Class<?> type, Object idValue) throws DbException {
        Table table = table(type);
        if (table.id == null) {
            throw new DbException("no id column in " + type.getName());
        }
        try {
            if (idValue == null) {
                db.delete(table.name, quote(table.id.getName()) + " IS NULL", null);
            } else {
                db.delete(table.name, quote(table.id.getName()) + "=?", new String[]{idValue.toString()});
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void deleteAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteAll(Class<?> type) throws DbException {
        try {
            db.delete(table(type).name, null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void dropTable(Class<?> type) throws DbException {
        String name = tableName(type);
        try {
            db.execSQL("DROP TABLE IF EXISTS " + quote(name));
            createdTables.remove(name);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    // ---- reading

    public synchronized boolean tableIsExist(Class<?> type) throws DbException {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{tableName(type)});
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized long count(Class<?> type) throws DbException {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + quote(table(type).name), null);
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Unlike xUtils, which gives null when the bean's table doesn't exist yet, this creates the
     * table through table() and gives an empty list.
     */
    public synchronized <T> List<T> findAll(Class<T> type) throws DbException {
        return query(type, "", null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return query((Class<T>) selector.getEntityType(), selector.toSqlTail(), selector.getArgs());
    }

    /** The first row in the table's own order, or null when it is empty. */
    public synchronized <T> T findFirst(Class<T> type) throws DbException {
        List<T> rows = query(type, " LIMIT 1", null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T> List<T> query(Class<T> type, String tail, String[] args) throws DbException {
        Table table = table(type);
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + quote(table.name) + tail, args);
            while (cursor.moveToNext()) {
                T entity = type.getDeclaredConstructor().newInstance();
                for (Field field : table.columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        table.set(field, entity, cursor, index);
                    }
                }
                result.add(entity);
            }
            return result;
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // ---- tables

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_').replace('$', '_');
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /** The table of a bean class, created when it doesn't exist yet. */
    private Table table(Class<?> type) throws DbException {
        Table table = new Table(type);
        if (!createdTables.contains(table.name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
            for (int i = 0; i < table.columns.size(); i++) {
                Field field = table.columns.get(i);
                sql.append(i == 0 ? "" : ", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
                if (field == table.id) {
                    sql.append(" PRIMARY KEY");
                }
            }
            sql.append(')');
            try {
                db.execSQL(sql.toString());
            } catch (SQLException e) {
                throw new DbException(e);
            }
            createdTables.add(table.name);
        }
        return table;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private static boolean isSimple(Class<?> t) {
        return t == String.class || t.isPrimitive() && t != char.class && t != void.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class
                || t == Boolean.class || t == Double.class || t == Float.class;
    }

    /** A bean class's table name, its simple-typed fields and its key field. */
    private static class Table {
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        Field id;

        Table(Class<?> type) throws DbException {
            name = tableName(type);
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || !isSimple(field.getType())) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(field);
                    if (field.isAnnotationPresent(Id.class)) {
                        id = field;
                    }
                }
            }
            if (id == null) {
                for (Field field : columns) {
                    if (field.getName().equals("id") || field.getName().equals("_id")) {
                        id = field;
                    }
                }
            }
            if (columns.isEmpty()) {
                throw new DbException("no columns in " + type.getName());
            }
        }

        Object get(Field field, Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        ContentValues values(Object entity) throws DbException {
            ContentValues values = new ContentValues();
            for (Field field : columns) {
                Object v = get(field, entity);
                String key = field.getName();
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Boolean) {
                    values.put(key, (Boolean) v ? 1 : 0);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(key, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(key, ((Number) v).longValue());
                } else {
                    values.put(key, v.toString());
                }
            }
            return values;
        }

        void set(Field field, Object entity, Cursor cursor, int index) throws IllegalAccessException {
            Class<?> t = field.getType();
            if (cursor.isNull(index)) {
                if (!t.isPrimitive()) {
                    field.set(entity, null);
                }
                return;
            }
            if (t == String.class) {
                field.set(entity, cursor.getString(index));
            } else if (t == int.class || t == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (t == short.class || t == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else if (t == byte.class || t == Byte.class) {
                field.set(entity, (byte) cursor.getInt(index));
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(entity, cursor.getInt(index) != 0);
            } else if (t == double.class || t == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else if (t == float.class || t == Float.class) {
                field.set(entity, cursor.getFloat(index));
            }
        }
    }
}
