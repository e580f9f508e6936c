/*
 * greenDAO data-access object that maps OnlineCount to the ONLINE_COUNT SQLite table. The
 * Properties ordinals, the CREATE TABLE column list, the bind indexes in bindValues and the cursor
 * offsets in readEntity all share one column order: id, millis, then the four flags. A change to
 * one of these must therefore be made to all of them. The string id is the primary key, so keys
 * come from the entity rather than from the SQLite row id, and booleans are stored as INTEGER 1 or
 * 0.
 */
package com.prirara.taper.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class OnlineCountDao extends AbstractDao<OnlineCount, String> {

	public static final String TABLENAME = "ONLINE_COUNT";

	/**
	 * Properties of entity OnlineCount.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The arguments are ordinal, Java type, property name, primary-key flag and column name;
		 * Id is the only property marked as the key.
		 */
		public final static Property Id = new Property(0, String.class, "id", true, "ID");
		public final static Property Millis = new Property(1, long.class, "millis", false, "MILLIS");
		public final static Property Report10Minute = new Property(2, boolean.class, "report10Minute", false, "REPORT10_MINUTE");
		public final static Property Report30minute = new Property(3, boolean.class, "report30minute", false, "REPORT30MINUTE");
		public final static Property Report60Minute = new Property(4, boolean.class, "report60Minute", false, "REPORT60_MINUTE");
		public final static Property Report120Minute = new Property(5, boolean.class, "report120Minute", false, "REPORT120_MINUTE");

	}


	public OnlineCountDao(DaoConfig config) {
		super(config);
	}

	public OnlineCountDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * Creates the underlying database table.
	 */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
		// against an existing table does nothing instead of failing.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"ONLINE_COUNT\" (" + //
			"\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
			"\"MILLIS\" INTEGER NOT NULL ," + // 1: millis
			"\"REPORT10_MINUTE\" INTEGER NOT NULL ," + // 2: report10Minute
			"\"REPORT30MINUTE\" INTEGER NOT NULL ," + // 3: report30minute
			"\"REPORT60_MINUTE\" INTEGER NOT NULL ," + // 4: report60Minute
			"\"REPORT120_MINUTE\" INTEGER NOT NULL );"); // 5: report120Minute
	}

	/**
	 * Drops the underlying database table.
	 */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ONLINE_COUNT\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, OnlineCount entity) {
		// Clearing first stops a reused statement from keeping the previous entity's id when this
		// one's id is null. Column 1 then stays NULL, and the NOT NULL primary key rejects the
		// row.
		stmt.clearBindings();

		String id = entity.getId();
		if (id != null) {
			stmt.bindString(1, id);
		}
		stmt.bindLong(2, entity.getMillis());
		// SQL parameter indexes start at 1, one above the Properties ordinal; true binds 1 and
		// false binds 0.
		stmt.bindLong(3, entity.getReport10Minute() ? 1L : 0L);
		stmt.bindLong(4, entity.getReport30minute() ? 1L : 0L);
		stmt.bindLong(5, entity.getReport60Minute() ? 1L : 0L);
		stmt.bindLong(6, entity.getReport120Minute() ? 1L : 0L);
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, OnlineCount entity) {
		// Same binding as the DatabaseStatement overload, for the Android SQLiteStatement path;
		// the two must be kept in step.
		stmt.clearBindings();

		String id = entity.getId();
		if (id != null) {
			stmt.bindString(1, id);
		}
		stmt.bindLong(2, entity.getMillis());
		stmt.bindLong(3, entity.getReport10Minute() ? 1L : 0L);
		stmt.bindLong(4, entity.getReport30minute() ? 1L : 0L);
		stmt.bindLong(5, entity.getReport60Minute() ? 1L : 0L);
		stmt.bindLong(6, entity.getReport120Minute() ? 1L : 0L);
	}


	@Override
	@SuppressWarnings("unchecked")
	public String readKey(Cursor cursor, int offset) {
		// The key is column 0 of the row slice that starts at offset.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	@Override
	public OnlineCount readEntity(Cursor cursor, int offset) {
		// Any non-zero stored flag reads back as true, so 1 gives true and 0 gives false.
		OnlineCount entity = new OnlineCount( //
			cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
			cursor.getLong(offset + 1), // millis
			cursor.getShort(offset + 2) != 0, // report10Minute
			cursor.getShort(offset + 3) != 0, // report30minute
			cursor.getShort(offset + 4) != 0, // report60Minute
			cursor.getShort(offset + 5) != 0 // report120Minute
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, OnlineCount entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setMillis(cursor.getLong(offset + 1));
		entity.setReport10Minute(cursor.getShort(offset + 2) != 0);
		entity.setReport30minute(cursor.getShort(offset + 3) != 0);
		entity.setReport60Minute(cursor.getShort(offset + 4) != 0);
		entity.setReport120Minute(cursor.getShort(offset + 5) != 0);
	}

	@Override
	protected final String updateKeyAfterInsert(OnlineCount entity, long rowId) {
		// Returns the entity's own id because the key is a text column, not the SQLite row id
		// passed in.
		return entity.getId();
	}

	@Override
	public String getKey(OnlineCount entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(OnlineCount entity) {
		return entity.getId() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
