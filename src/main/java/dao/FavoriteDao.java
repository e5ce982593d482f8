/*
 * Maps Favorite objects to the thirteen-column FAVORITE table for greenDAO's AbstractDao. A
 * column's place is fixed in three spots that must stay aligned: its Properties ordinal n, bind
 * index n + 1 in bindValues and cursor column offset + n in readEntity. createTable lists the
 * columns in that same order. Any null field is stored as SQL NULL and comes back as null.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import model.Favorite;

/**
 * DAO for table FAVORITE.
 */
public class FavoriteDao extends AbstractDao<Favorite, Long> {

	public static final String TABLENAME = "FAVORITE";

	/**
	 * Properties of entity Favorite. Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * _id as an INTEGER PRIMARY KEY aliases the rowid, so inserted rows get their id from
		 * SQLite.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property ServerId = new Property(1, String.class, "serverId", false, "SERVER_ID");
		public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
		public final static Property Source = new Property(3, String.class, "source", false, "SOURCE");
		public final static Property Url = new Property(4, String.class, "url", false, "URL");
		public final static Property Author = new Property(5, String.class, "author", false, "AUTHOR");
		public final static Property DateTime = new Property(6, String.class, "dateTime", false, "DATE_TIME");
		public final static Property Sentiment = new Property(7, String.class, "sentiment", false, "SENTIMENT");
		/**
		 * The VALUE column holds the text that FavoriteAcitivity sends to the detail screen as
		 * mJosn.
		 */
		public final static Property Value = new Property(8, String.class, "value", false, "VALUE");
		public final static Property State = new Property(9, Integer.class, "state", false, "STATE");
		public final static Property CreateTime = new Property(10, Long.class, "createTime", false, "CREATE_TIME");
		public final static Property UpdateTime = new Property(11, Long.class, "updateTime", false, "UPDATE_TIME");
		/**
		 * SUMMARY is last at ordinal 12, so it is bind index 13 and cursor column offset + 12.
		 */
		public final static Property Summary = new Property(12, String.class, "summary", false, "SUMMARY");
	}

	public FavoriteDao(DaoConfig config) {
		super(config);
	}

	public FavoriteDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true, an existing table is kept as it is and no error is raised.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'FAVORITE' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'SERVER_ID' TEXT ," + // 1: serverId
				"'TITLE' TEXT ," + // 2: title
				"'SOURCE' TEXT ," + // 3: source
				"'URL' TEXT ," + // 4: url
				"'AUTHOR' TEXT ," + // 5: author
				"'DATE_TIME' TEXT ," + // 6: dateTime
				"'SENTIMENT' TEXT ," + // 7: sentiment
				"'VALUE' TEXT ," + // 8: value
				"'STATE' INTEGER ," + // 9: state
				"'CREATE_TIME' INTEGER ," + // 10: createTime
				"'UPDATE_TIME' INTEGER ," + // 11: updateTime
				"'SUMMARY' TEXT);"); // 12: summary
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// Dropping the table removes every stored favourite along with it.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAVORITE'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Favorite entity) {
		// The statement may be reused between rows; clearing first means a null field that is
		// skipped goes to SQLite as NULL, not as the last row's value.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// Left unbound when null, so an insert gets a fresh rowid.
			stmt.bindLong(1, id);
		}

		String serverId = entity.getServerId();
		if (serverId != null) {
			stmt.bindString(2, serverId);
		}

		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(3, title);
		}

		String source = entity.getSource();
		if (source != null) {
			stmt.bindString(4, source);
		}

		String url = entity.getUrl();
		if (url != null) {
			stmt.bindString(5, url);
		}

		String author = entity.getAuthor();
		if (author != null) {
			stmt.bindString(6, author);
		}

		String dateTime = entity.getDateTime();
		if (dateTime != null) {
			stmt.bindString(7, dateTime);
		}

		String sentiment = entity.getSentiment();
		if (sentiment != null) {
			stmt.bindString(8, sentiment);
		}

		String value = entity.getValue();
		if (value != null) {
			// Value is bound at index 9, which matches column VALUE at ordinal 8.
			stmt.bindString(9, value);
		}

		Integer state = entity.getState();
		if (state != null) {
			// state is an Integer widened to long for bindLong.
			stmt.bindLong(10, state);
		}

		Long createTime = entity.getCreateTime();
		if (createTime != null) {
			stmt.bindLong(11, createTime);
		}

		Long updateTime = entity.getUpdateTime();
		if (updateTime != null) {
			stmt.bindLong(12, updateTime);
		}

		String summary = entity.getSummary();
		if (summary != null) {
			// Bind index 13 is the last placeholder of the thirteen-column statement.
			stmt.bindString(13, summary);
		}
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		// The key is the first column of the entity's block, at offset.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected Favorite readEntity(Cursor cursor, int offset) {
		// Builds an empty Favorite and fills it through the overload below, so both read paths
		// share one column mapping.
		Favorite entity = new Favorite();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, Favorite entity, int offset) {
		// isNull guards each read, so a NULL column leaves the field null instead of turning it
		// into a number.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setDateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setSentiment(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setValue(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		// getInt is used for state and getLong for the times because the Java field types decide
		// which, not the column type.
		entity.setState(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
		entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
		entity.setUpdateTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
		entity.setSummary(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
	}

	@Override
	protected Long updateKeyAfterInsert(Favorite entity, long rowId) {
		// After insert the rowid is copied into the entity, so it can later be updated or deleted
		// by key.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(Favorite entity) {
		// A null entity yields a null key.
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		// Returning true means greenDAO calls updateKeyAfterInsert when an entity is inserted.
		return true;
	}
}
