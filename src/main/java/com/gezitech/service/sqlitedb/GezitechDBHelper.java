/*
 * Maps one class to one SQLite table in "gezitech.db", named after the class's simple name, with
 * one column per public field and id as INTEGER PRIMARY KEY. The constructor opens the database
 * and creates the table if needed. query reads rows back into new instances field by field, and
 * save writes one entity and stores its row id in its id field.
 */
package com.gezitech.service.sqlitedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gezitech.basic.GezitechApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 把实体存进本地数据库：一个类一张表，公有字段是列，字段 id 是主键（0 表示新行）。
 */
public class GezitechDBHelper<T> {

	private Class<T> type;
	private String table;
	private SQLiteDatabase db;

	public GezitechDBHelper(Class<T> type) {
		this.type = type;
		this.table = type.getSimpleName();
		db = GezitechApplication.getContext().openOrCreateDatabase("gezitech.db", Context.MODE_PRIVATE, null);
		String columns = "";
		for (Field f : type.getFields()) {
			// For User this gives "id INTEGER PRIMARY KEY, name, ..." once substring(2) drops the
			// leading comma, so the class needs at least one public field. Other columns get no
			// declared type, and an existing table is not altered when the fields change.
			columns += f.getName().equals("id") ? ", id INTEGER PRIMARY KEY" : ", " + f.getName();
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns.substring(2) + ")");
	}

	/**
	 * where、order 为空串时不限；limit 不大于 0 时不限条数
	 */
	public ArrayList<T> query(String where, int limit, String order) {
		ArrayList<T> list = new ArrayList<T>();
		Cursor c = db.query(table, null, where.equals("") ? null : where, null, null, null,
				order.equals("") ? null : order, limit > 0 ? String.valueOf(limit) : null);
		try {
			while (c.moveToNext()) {
				T entity = type.newInstance();
				for (Field f : type.getFields()) {
					int i = c.getColumnIndex(f.getName());
					// A NULL column leaves the field at its default, 0 or null.
					if (c.isNull(i)) {
						continue;
					}
					if (f.getType() == int.class) {
						f.setInt(entity, c.getInt(i));
					} else if (f.getType() == long.class) {
						f.setLong(entity, c.getLong(i));
					} else {
						f.set(entity, c.getString(i));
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

	/**
	 * 新实体插入一行并记下它的 id；已存过的实体替换自己那一行
	 */
	public void save(T entity) {
		ContentValues cv = new ContentValues();
		try {
			for (Field f : type.getFields()) {
				Object value = f.get(entity);
				// Null Strings are left out. Because replace deletes the old row, those columns
				// become NULL instead of keeping their old values.
				if (value != null) {
					cv.put(f.getName(), value.toString());
				}
			}
			Field id = type.getField("id");
			// With id 0 the column is dropped, so SQLite picks a new row id. replace returns that
			// id, or -1 on error, and it is written back, so the next save of the same object
			// replaces that same row.
			if (id.getLong(entity) == 0) {
				cv.remove("id");
			}
			id.setLong(entity, db.replace(table, null, cv));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
