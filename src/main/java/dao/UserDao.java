/*
 * Reads and writes User objects in the USER table on behalf of AbstractDao. The five columns _id,
 * UCID, NAME, ST and STATE have one order, used by Properties (ordinals 0 to 4), createTable,
 * bindValues (parameters 1 to 5) and readEntity (columns offset to offset+4).
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import model.User;

/**
 * DAO for table USER.
 */
public class UserDao extends AbstractDao<User, Long> {

	public static final String TABLENAME = "USER";

	/**
	 * Properties of entity User. Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The ordinal must equal the column's position in createTable and readEntity; the true
		 * flag marks _id as the key.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Ucid = new Property(1, String.class, "ucid", false, "UCID");
		public final static Property Name = new Property(2, String.class, "name", false, "NAME");
		public final static Property St = new Property(3, String.class, "st", false, "ST");
		public final static Property State = new Property(4, Integer.class, "state", false, "STATE");
	}

	public UserDao(DaoConfig config) {
		super(config);
	}

	public UserDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'UCID' TEXT ," + // 1: ucid
				"'NAME' TEXT ," + // 2: name
				"'ST' TEXT ," + // 3: st
				"'STATE' INTEGER);"); // 4: state
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// With ifExists false, dropping a table that is not there makes execSQL throw an
		// SQLException.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, User entity) {
		// Clearing first means a User with a null name stores NULL rather than the name bound for
		// the entity before it.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String ucid = entity.getUcid();
		if (ucid != null) {
			stmt.bindString(2, ucid);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(3, name);
		}

		String st = entity.getSt();
		if (st != null) {
			stmt.bindString(4, st);
		}

		Integer state = entity.getState();
		if (state != null) {
			// Statement parameters are 1-based, so state, ordinal 4, binds at 5.
			stmt.bindLong(5, state);
		}
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected User readEntity(Cursor cursor, int offset) {
		User entity = new User();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, User entity, int offset) {
		// A NULL column yields a null field, never an empty string or 0; with offset 2, the name
		// comes from column 4.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setUcid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setSt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setState(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
	}

	@Override
	protected Long updateKeyAfterInsert(User entity, long rowId) {
		// Sets id to the new row id so that getKey returns it for later updates and deletes.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(User entity) {
		// A null entity gives a null key instead of throwing.
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
