/*
 * Maps Category objects to the CATEGORY table for greenDAO's AbstractDao. Each column has one
 * position that is used everywhere: Properties ordinal n, bind index n + 1 in bindValues and
 * cursor column offset + n in readEntity. A column that is added or moved must change in all three
 * places together with createTable. Null fields are written as SQL NULL and read back as null.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import model.Category;

/**
 * DAO for table CATEGORY.
 */
public class CategoryDao extends AbstractDao<Category, Long> {

	public static final String TABLENAME = "CATEGORY";

	/**
	 * Properties of entity Category. Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The id column is _id, which as an INTEGER PRIMARY KEY is SQLite's rowid alias.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property ServerId = new Property(1, String.class, "serverId", false, "SERVER_ID");
		public final static Property Name = new Property(2, String.class, "name", false, "NAME");
		public final static Property EnName = new Property(3, String.class, "enName", false, "EN_NAME");
		public final static Property CreateTime = new Property(4, Long.class, "createTime", false, "CREATE_TIME");
		public final static Property UpdateTime = new Property(5, Long.class, "updateTime", false, "UPDATE_TIME");
		/**
		 * The column is named ORDER, which is an SQL keyword; this is why the DDL below quotes
		 * every name.
		 */
		public final static Property Order = new Property(6, Integer.class, "order", false, "ORDER");
		public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
		public final static Property Selected = new Property(8, Integer.class, "selected", false, "SELECTED");
	}

	public CategoryDao(DaoConfig config) {
		super(config);
	}

	public CategoryDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// The column order here must match the Properties ordinals, because rows are read by
		// position.
		db.execSQL("CREATE TABLE " + constraint + "'CATEGORY' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'SERVER_ID' TEXT ," + // 1: serverId
				"'NAME' TEXT ," + // 2: name
				"'EN_NAME' TEXT ," + // 3: enName
				"'CREATE_TIME' INTEGER ," + // 4: createTime
				"'UPDATE_TIME' INTEGER ," + // 5: updateTime
				"'ORDER' INTEGER ," + // 6: order
				"'TYPE' INTEGER ," + // 7: type
				"'SELECTED' INTEGER);"); // 8: selected
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// Without IF EXISTS the statement throws when the table is absent.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CATEGORY'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Category entity) {
		// Clearing comes first because the statement is reused: a null field skips its bind, and
		// only a cleared slot is sent as NULL rather than as the previous row's value.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// A null id is left unbound, so SQLite assigns the next rowid on insert.
			stmt.bindLong(1, id);
		}

		String serverId = entity.getServerId();
		if (serverId != null) {
			stmt.bindString(2, serverId);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(3, name);
		}

		String enName = entity.getEnName();
		if (enName != null) {
			stmt.bindString(4, enName);
		}

		Long createTime = entity.getCreateTime();
		if (createTime != null) {
			stmt.bindLong(5, createTime);
		}

		Long updateTime = entity.getUpdateTime();
		if (updateTime != null) {
			stmt.bindLong(6, updateTime);
		}

		Integer order = entity.getOrder();
		if (order != null) {
			// Integer fields go through bindLong; SQLite stores them as INTEGER either way.
			stmt.bindLong(7, order);
		}

		Integer type = entity.getType();
		if (type != null) {
			stmt.bindLong(8, type);
		}

		Integer selected = entity.getSelected();
		if (selected != null) {
			stmt.bindLong(9, selected);
		}
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		// offset lets the same reader work when this entity's columns start partway along a cursor
		// row.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected Category readEntity(Cursor cursor, int offset) {
		Category entity = new Category();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, Category entity, int offset) {
		// Each column is tested with isNull first, so a NULL stays null instead of coming back as
		// 0 from getLong or getInt.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setEnName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
		entity.setUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
		entity.setOrder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
		entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
		entity.setSelected(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
	}

	@Override
	protected Long updateKeyAfterInsert(Category entity, long rowId) {
		// The new rowid becomes the entity's id, so the object can be updated or deleted by key
		// afterwards.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(Category entity) {
		// A null entity gives a null key instead of an exception.
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		// Returning true lets greenDAO call updateKeyAfterInsert on each inserted entity.
		return true;
	}
}
