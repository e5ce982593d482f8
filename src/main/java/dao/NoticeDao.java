/*
 * Maps Notice objects to NOTICE rows through the hooks that greenDAO's AbstractDao calls.
 * bindValues fills insert and update statements, readKey and readEntity rebuild a key or an object
 * from a cursor row, and updateKeyAfterInsert writes the new row id back. All of them keep one
 * column order: id, value, state, create time, update time. These are Properties ordinals 0 to 4,
 * cursor columns offset to offset+4, and statement parameters 1 to 5.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import model.Notice;

/**
 * DAO for table NOTICE.
 */
public class NoticeDao extends AbstractDao<Notice, Long> {

	public static final String TABLENAME = "NOTICE";

	/**
	 * Properties of entity Notice. Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Arguments are ordinal, Java type, field name, primary-key flag and column name; only Id
		 * is flagged as the key.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
		public final static Property State = new Property(2, Integer.class, "state", false, "STATE");
		public final static Property CreateTime = new Property(3, Long.class, "createTime", false, "CREATE_TIME");
		public final static Property UpdateTime = new Property(4, Long.class, "updateTime", false, "UPDATE_TIME");
	}

	public NoticeDao(DaoConfig config) {
		super(config);
	}

	public NoticeDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// As INTEGER PRIMARY KEY, _id is SQLite's row id, so a row inserted with a NULL id is
		// given a new number.
		db.execSQL("CREATE TABLE " + constraint + "'NOTICE' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'VALUE' TEXT ," + // 1: value
				"'STATE' INTEGER ," + // 2: state
				"'CREATE_TIME' INTEGER ," + // 3: createTime
				"'UPDATE_TIME' INTEGER);"); // 4: updateTime
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTICE'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Notice entity) {
		// The statement is reused between entities, so clearing first makes each null field bind
		// as NULL instead of a value left from the last entity.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String value = entity.getValue();
		if (value != null) {
			stmt.bindString(2, value);
		}

		Integer state = entity.getState();
		if (state != null) {
			// The Integer is widened to long for binding and is read back with getInt.
			stmt.bindLong(3, state);
		}

		Long createTime = entity.getCreateTime();
		if (createTime != null) {
			stmt.bindLong(4, createTime);
		}

		Long updateTime = entity.getUpdateTime();
		if (updateTime != null) {
			stmt.bindLong(5, updateTime);
		}
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected Notice readEntity(Cursor cursor, int offset) {
		Notice entity = new Notice();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, Notice entity, int offset) {
		// offset is where this entity's columns start in the row; with offset 3, value is read
		// from column 4 and updateTime from column 7, and a NULL column gives a null field, not 0.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
		entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
		entity.setUpdateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
	}

	@Override
	protected Long updateKeyAfterInsert(Notice entity, long rowId) {
		// rowId is the row id of the insert, which equals _id for this table.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(Notice entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
