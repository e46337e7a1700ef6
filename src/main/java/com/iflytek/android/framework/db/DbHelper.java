/*
 * Maps bean classes to SQLite tables by reflection. init opens the database and must run first,
 * since db stays null until then. checkOrCreateTable builds a class's table, save and update write
 * a bean through values, and query reads rows back into new beans through read. All of them share
 * the field list from fields, so the column order, the column types and the key field all come
 * from one walk over the class.
 */
package com.iflytek.android.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores @Entity beans in SQLite: one column per instance field (annotated with @Column or not),
 * the @Column(pk = true) field as the key. Where-clauses name fields; a ':' before a name is
 * dropped (":cardId = ?" is "cardId = ?").
 */
public class DbHelper {

    private final Context context;
    private SQLiteDatabase db;

    public DbHelper(Context context) {
        // Keeps the application context when one exists, so a long-lived helper does not hold on
        // to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Opens (or creates) the database; a higher version drops the stored tables, which
     * checkOrCreateTable then builds again.
     */
    public void init(String name, int version, final DBHelpListener listener) {
        // getWritableDatabase runs onCreate or onUpgrade synchronously, so the listener fires
        // inside this call; the listener gets no database handle.
        db = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                if (listener != null) listener.onCreate();
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
                if (listener != null) listener.onUpGradeBefore();
                // Collects every user table name, leaving out Android's metadata table and
                // SQLite's internal ones, and closes the cursor before any table is dropped.
                Cursor c = d.rawQuery("select name from sqlite_master where type='table' and name not like 'android_%' and name not like 'sqlite_%'", null);
                List<String> tables = new ArrayList<>();
                while (c.moveToNext()) tables.add(c.getString(0));
                c.close();
                for (String t : tables) d.execSQL("drop table if exists " + t);
                if (listener != null) listener.onUpGradeOver();
            }
        }.getWritableDatabase();
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public void checkOrCreateTable(Class<?> clazz) {
        // Example: class Card with @Column(pk = true) String cardId and int count gives create
        // table if not exists Card (cardId text primary key, count integer); an existing table
        // keeps its old columns.
        StringBuilder sql = new StringBuilder("create table if not exists ").append(table(clazz)).append(" (");
        List<Field> fields = fields(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            sql.append(i > 0 ? ", " : "").append(f.getName()).append(' ').append(sqlType(f.getType()));
            Column col = f.getAnnotation(Column.class);
            if (col != null && col.pk()) sql.append(" primary key");
        }
        db.execSQL(sql.append(')').toString());
    }

    public void save(Object bean) {
        // insertOrThrow throws SQLException when the insert fails, for example on a duplicate
        // primary key.
        db.insertOrThrow(table(bean.getClass()), null, values(bean));
    }

    /** Writes every field of the row whose key equals the bean's key. */
    public void update(Object bean) {
        Field pk = pk(bean.getClass());
        if (pk == null) throw new IllegalArgumentException("no @Column(pk = true) in " + bean.getClass());
        try {
            // The key is bound as its String.valueOf text, so id 5 becomes "5"; a key that matches
            // no row changes nothing and is not reported.
            db.update(table(bean.getClass()), values(bean), pk.getName() + " = ?", new String[]{String.valueOf(pk.get(bean))});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> T queryFrist(Class<T> clazz, String where, String... args) {
        // limit 1 is appended to the condition, so where may end in an order by but not in its own
        // limit; no match gives null.
        List<T> list = query(clazz, where + " limit 1", args);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> queryList(Class<T> clazz, String where, String... args) {
        return query(clazz, where, args);
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args) {
        // The regex drops a colon only before a letter or underscore, so "time > '12:30'" keeps
        // its colon; args bind to the ? marks in order, and an empty array is passed as null.
        String sql = "select * from " + table(clazz) + " where " + where.replaceAll(":(?=[A-Za-z_])", "");
        List<T> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql, args == null || args.length == 0 ? null : args);
        try {
            while (c.moveToNext()) {
                // A missing or inaccessible no-argument constructor is rethrown as
                // IllegalStateException.
                T bean = clazz.newInstance();
                for (Field f : fields(clazz)) {
                    int i = c.getColumnIndex(f.getName());
                    // A field whose column is absent or SQL NULL keeps the value the constructor
                    // left, such as 0 for an int.
                    if (i >= 0 && !c.isNull(i)) f.set(bean, read(c, i, f.getType()));
                }
                list.add(bean);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        return c.getString(i);
    }

    private static ContentValues values(Object bean) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(bean.getClass())) {
                // Chosen by runtime value: null as SQL NULL, Boolean as 1 or 0, whole numbers
                // widened to long, Double and Float as double, anything else as String.valueOf
                // text.
                Object v = f.get(bean);
                if (v == null) cv.putNull(f.getName());
                else if (v instanceof Boolean) cv.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Number && !(v instanceof Double || v instanceof Float)) cv.put(f.getName(), ((Number) v).longValue());
                else if (v instanceof Number) cv.put(f.getName(), ((Number) v).doubleValue());
                else cv.put(f.getName(), String.valueOf(v));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    private static String sqlType(Class<?> t) {
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "real";
        // Other primitives such as int, long or boolean, all Number subclasses, and Boolean get
        // integer.
        if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class) return "integer";
        return "text";
    }

    private static String table(Class<?> clazz) {
        Entity e = clazz.getAnnotation(Entity.class);
        // No @Entity, or an empty table name in it, falls back to the simple class name.
        return e != null && e.table().length() > 0 ? e.table() : clazz.getSimpleName();
    }

    private static Field pk(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            Column col = f.getAnnotation(Column.class);
            if (col != null && col.pk()) return f;
        }
        return null;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        // Walks up the superclasses, stopping before Object, so inherited fields become columns
        // too, listed after the subclass's own.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Skips constants and synthetic fields such as an inner class's outer reference,
                // so they never become columns.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
