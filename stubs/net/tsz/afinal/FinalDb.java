// Replacement for afinal's FinalDb (not the real library): keeps entities in SQLite, one table per class, one column per field.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ab.db.orm.annotation.Table;

import net.tsz.afinal.annotation.sqlite.Id;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinalDb {
	private final SQLiteDatabase db;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	private static final Map<String, FinalDb> dbs = new HashMap<String, FinalDb>();

	// 同一个库文件只打开一次
	public static synchronized FinalDb create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		FinalDb finalDb = dbs.get(path);
		if (finalDb == null || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			dbs.put(path, finalDb);
		}
		return finalDb;
	}

	// 自增 id 不写入，由 SQLite 生成
	public void save(Object entity) {
		Field id = idField(entity.getClass());
		db.insert(table(entity.getClass()), null, values(entity, autoId(id) ? id : null));
	}

	public void update(Object entity, String where) {
		Field id = idField(entity.getClass());
		db.update(table(entity.getClass()), values(entity, id), where, null);
	}

	public void deleteAll(Class<?> clazz) {
		db.delete(table(clazz), null, null);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(table(clazz), null, null, null, null, null, null);
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (c.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field f : fields(clazz)) {
					int i = c.getColumnIndex(column(f));
					if (i >= 0 && !c.isNull(i)) {
						f.set(entity, read(c, i, f.getType()));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	// 表名：@Table 的 name，否则类名；第一次用到时建表
	private String table(Class<?> clazz) {
		// Reads the name from com.ab.db.orm.annotation.Table; the real afinal reads its own Table
		// annotation.
		Table t = clazz.getAnnotation(Table.class);
		String name = t != null ? t.name() : clazz.getSimpleName();
		Field id = idField(clazz);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
		String sep = "";
		for (Field f : fields(clazz)) {
			sql.append(sep).append('"').append(column(f)).append("\" ");
			if (f.equals(id)) {
				sql.append(autoId(id) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : "TEXT PRIMARY KEY");
			} else {
				sql.append(sqlType(f.getType()));
			}
			sep = ", ";
		}
		db.execSQL(sql.append(")").toString());
		return name;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				int m = f.getModifiers();
				// Drops only fields with the Java transient modifier; the real afinal also drops
				// fields with its Transient annotation.
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	// id：带 @Id 的字段，否则名为 id 的字段
	private static Field idField(Class<?> clazz) {
		Field named = null;
		for (Field f : fields(clazz)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
			// Only a field named id serves as fallback key; the real afinal also accepts _id.
			if (f.getName().equals("id")) {
				named = f;
			}
		}
		return named;
	}

	private static boolean autoId(Field id) {
		return id != null && (id.getType() == int.class || id.getType() == Integer.class
				|| id.getType() == long.class || id.getType() == Long.class);
	}

	private static String column(Field f) {
		Id id = f.getAnnotation(Id.class);
		// Only Id can rename a column here; the real afinal also takes names from its Property
		// annotation.
		return id != null && id.column().length() > 0 ? id.column() : f.getName();
	}

	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return "TEXT";
	}

	private static ContentValues values(Object entity, Field skip) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields(entity.getClass())) {
				if (f.equals(skip)) {
					continue;
				}
				Object v = f.get(entity);
				String col = column(f);
				if (v == null) {
					values.putNull(col);
				} else if (v instanceof Integer || v instanceof Long) {
					values.put(col, ((Number) v).longValue());
				} else if (v instanceof Double || v instanceof Float) {
					values.put(col, ((Number) v).doubleValue());
				} else if (v instanceof Boolean) {
					values.put(col, (Boolean) v ? 1 : 0);
				} else {
					values.put(col, v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private static Object read(Cursor c, int i, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return c.getInt(i);
		}
		if (type == long.class || type == Long.class) {
			return c.getLong(i);
		}
		if (type == double.class || type == Double.class) {
			return c.getDouble(i);
		}
		if (type == float.class || type == Float.class) {
			return c.getFloat(i);
		}
		if (type == boolean.class || type == Boolean.class) {
			return c.getInt(i) != 0;
		}
		return c.getString(i);
	}
}
