/*
 * greenDAO data-access object that maps Topic to the TOPIC table. The NAME column is the primary
 * key and ID is an optional text column, so readKey, getKey, hasKey and updateKeyAfterInsert all
 * work from the name. The column order is id, name, momentCount, millis, and the Properties
 * ordinals, bind indexes and cursor offsets all follow it.
 */
package com.prirara.taper.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TopicDao extends AbstractDao<Topic, String> {

	public static final String TABLENAME = "TOPIC";

	/**
	 * Properties of entity Topic.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, String.class, "id", false, "ID");
		public final static Property Name = new Property(1, String.class, "name", true, "NAME");
		public final static Property MomentCount = new Property(2, int.class, "momentCount", false, "MOMENT_COUNT");
		public final static Property Millis = new Property(3, long.class, "millis", false, "MILLIS");
	}


	public TopicDao(DaoConfig config) {
		super(config);
	}

	public TopicDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * Creates the underlying database table.
	 */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// ID is the only column without NOT NULL, so topics without an id can be stored;
		// MOMENT_COUNT and MILLIS are required.
		db.execSQL("CREATE TABLE " + constraint + "\"TOPIC\" (" + //
			"\"ID\" TEXT," + // 0: id
			"\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 1: name
			"\"MOMENT_COUNT\" INTEGER NOT NULL ," + // 2: momentCount
			"\"MILLIS\" INTEGER NOT NULL );"); // 3: millis
	}

	/**
	 * Drops the underlying database table.
	 */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, Topic entity) {
		stmt.clearBindings();

		String id = entity.getId();
		// A null id leaves parameter 1 unbound after clearBindings, which stores NULL, and the ID
		// column allows that.
		if (id != null) {
			stmt.bindString(1, id);
		}

		String name = entity.getName();
		// A null name likewise leaves parameter 2 NULL, and the NOT NULL primary key makes SQLite
		// reject the insert.
		if (name != null) {
			stmt.bindString(2, name);
		}
		stmt.bindLong(3, entity.getMomentCount());
		stmt.bindLong(4, entity.getMillis());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, Topic entity) {
		// Mirrors the DatabaseStatement overload for the Android SQLiteStatement path.
		stmt.clearBindings();

		String id = entity.getId();
		if (id != null) {
			stmt.bindString(1, id);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}
		stmt.bindLong(3, entity.getMomentCount());
		stmt.bindLong(4, entity.getMillis());
	}


	@Override
	@SuppressWarnings("unchecked")
	public String readKey(Cursor cursor, int offset) {
		// Reads offset + 1 because the key, NAME, is the second column in the row slice.
		return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
	}

	@Override
	public Topic readEntity(Cursor cursor, int offset) {
		Topic entity = new Topic( //
			cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
			cursor.getInt(offset + 2), // momentCount
			cursor.getLong(offset + 3) // millis
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, Topic entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setMomentCount(cursor.getInt(offset + 2));
		entity.setMillis(cursor.getLong(offset + 3));
	}

	@Override
	protected final String updateKeyAfterInsert(Topic entity, long rowId) {
		// Returns the name, since the primary key is text and the row id passed in is not the key.
		return entity.getName();
	}

	@Override
	public String getKey(Topic entity) {
		if (entity != null) {
			return entity.getName();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(Topic entity) {
		// Only the name decides whether the entity counts as having a key; an id on its own does
		// not.
		return entity.getName() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
