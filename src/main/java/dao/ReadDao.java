/*
 * Stores Read objects in the three-column READ table as AbstractDao's row mapper. The order id,
 * SEVER_ID, CREATE_TIME is shared by Properties ordinals 0 to 2, cursor columns offset to offset+2
 * and bind parameters 1 to 3, so a new column must be added in all of these and in createTable at
 * once.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import model.Read;

/**
 * DAO for table READ.
 */
public class ReadDao extends AbstractDao<Read, Long> {

	public static final String TABLENAME = "READ";

	/**
	 * Properties of entity Read. Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property SeverId = new Property(1, String.class, "severId", false, "SEVER_ID");
		public final static Property CreateTime = new Property(2, Long.class, "createTime", false, "CREATE_TIME");
	}

	public ReadDao(DaoConfig config) {
		super(config);
	}

	public ReadDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// No column but _id is a key or unique, so several rows may hold the same SEVER_ID.
		db.execSQL("CREATE TABLE " + constraint + "'READ' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'SEVER_ID' TEXT ," + // 1: severId
				"'CREATE_TIME' INTEGER);"); // 2: createTime
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'READ'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Read entity) {
		// Without clearing, a null severId or createTime would keep the previous entity's binding;
		// once cleared, it is stored as NULL.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String severId = entity.getSeverId();
		if (severId != null) {
			stmt.bindString(2, severId);
		}

		Long createTime = entity.getCreateTime();
		if (createTime != null) {
			stmt.bindLong(3, createTime);
		}
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		// The key is column offset+0, the same column readEntity uses for id.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected Read readEntity(Cursor cursor, int offset) {
		Read entity = new Read();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, Read entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setSeverId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
	}

	@Override
	protected Long updateKeyAfterInsert(Read entity, long rowId) {
		// After an insert, the row id from SQLite becomes the entity's id, so the same object can
		// later be updated or deleted by key.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(Read entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
