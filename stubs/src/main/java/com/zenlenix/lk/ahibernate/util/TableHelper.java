/*
 * Stand-in for part of the ahibernate ORM (com.zenlenix.lk.ahibernate), not served by any
 * registry: reads the table and column layout of an entity class from its annotations
 * (Table, Id, Column) and builds the CREATE TABLE statement.
 */
package com.zenlenix.lk.ahibernate.util;

import com.zenlenix.lk.ahibernate.annotation.Column;
import com.zenlenix.lk.ahibernate.annotation.Id;
import com.zenlenix.lk.ahibernate.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class TableHelper {

	/** 实体类对应的表名：@Table(name)，否则类的简单名 */
	public static String getTableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		if (table != null && table.name().length() > 0) {
			return table.name();
		}
		return clazz.getSimpleName();
	}

	/**
	 * 持久化的字段：带 @Column 的字段；类中没有任何 @Column 时取全部非 static、非 transient 字段。
	 * 父类字段在前。
	 */
	public static List<Field> getColumnFields(Class<?> clazz) {
		List<Field> all = new ArrayList<Field>();
		List<Class<?>> hierarchy = new ArrayList<Class<?>>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			hierarchy.add(0, c);
		}
		for (Class<?> c : hierarchy) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
					continue;
				}
				f.setAccessible(true);
				all.add(f);
			}
		}
		List<Field> annotated = new ArrayList<Field>();
		for (Field f : all) {
			if (f.isAnnotationPresent(Column.class) || f.isAnnotationPresent(Id.class)) {
				annotated.add(f);
			}
		}
		return annotated.isEmpty() ? all : annotated;
	}

	/** 主键字段：带 @Id 的字段，否则名为 id 的字段，都没有时返回 null */
	public static Field getIdField(Class<?> clazz) {
		Field byName = null;
		for (Field f : getColumnFields(clazz)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
			if (byName == null && "id".equalsIgnoreCase(getColumnName(f))) {
				byName = f;
			}
		}
		return byName;
	}

	public static String getColumnName(Field field) {
		Column column = field.getAnnotation(Column.class);
		if (column != null && column.name().length() > 0) {
			return column.name();
		}
		return field.getName();
	}

	public static String getColumnType(Field field) {
		Column column = field.getAnnotation(Column.class);
		if (column != null && column.type().length() > 0) {
			return column.type();
		}
		Class<?> t = field.getType();
		if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class || t == byte.class || t == Byte.class
				|| t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t == byte[].class) {
			return "BLOB";
		}
		return "TEXT";
	}

	public static String getCreateTableSql(Class<?> clazz) {
		Field idField = getIdField(clazz);
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(quote(getTableName(clazz))).append(" (");
		boolean first = true;
		for (Field f : getColumnFields(clazz)) {
			if (!first) {
				sb.append(", ");
			}
			first = false;
			sb.append(quote(getColumnName(f))).append(' ');
			if (f.equals(idField)) {
				sb.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sb.append(getColumnType(f));
			}
		}
		sb.append(")");
		return sb.toString();
	}

	public static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
