/*
 * Maps News objects to the fifteen-column NEWS table for greenDAO's AbstractDao. Every column
 * keeps one position across the class: Properties ordinal n, bind index n + 1 in bindValues and
 * cursor column offset + n in readEntity, in the order that createTable declares. A new column
 * must therefore be added to all four places at the same index. Null fields are bound as SQL NULL
 * and read back as null.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import model.News;

/**
 * DAO for table NEWS.
 */
public class NewsDao extends AbstractDao<News, Long> {

	public static final String TABLENAME = "NEWS";

	/**
	 * Properties of entity News. Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * _id is an INTEGER PRIMARY KEY, the rowid alias, so SQLite hands out ids to rows inserted
		 * without one.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		/**
		 * The property, getter and column all use the spelling SeverId / SEVER_ID, and queries
		 * must use that name.
		 */
		public final static Property SeverId = new Property(1, String.class, "severId", false, "SEVER_ID");
		public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
		public final static Property Summary = new Property(3, String.class, "summary", false, "SUMMARY");
		public final static Property Source = new Property(4, String.class, "source", false, "SOURCE");
		public final static Property Url = new Property(5, String.class, "url", false, "URL");
		public final static Property UserName = new Property(6, String.class, "userName", false, "USER_NAME");
		public final static Property Author = new Property(7, String.class, "author", false, "AUTHOR");
		public final static Property DateTime = new Property(8, String.class, "dateTime", false, "DATE_TIME");
		public final static Property Sentiment = new Property(9, String.class, "sentiment", false, "SENTIMENT");
		/**
		 * The category id and name are stored as plain text, with no link to the CATEGORY table.
		 */
		public final static Property CateId = new Property(10, String.class, "cateId", false, "CATE_ID");
		public final static Property CateName = new Property(11, String.class, "cateName", false, "CATE_NAME");
		/**
		 * STATE, CREATE_TIME and UPDATE_TIME are the three numeric columns; all the others are
		 * TEXT.
		 */
		public final static Property State = new Property(12, Integer.class, "state", false, "STATE");
		public final static Property CreateTime = new Property(13, Long.class, "createTime", false, "CREATE_TIME");
		public final static Property UpdateTime = new Property(14, Long.class, "updateTime", false, "UPDATE_TIME");
	}

	public NewsDao(DaoConfig config) {
		super(config);
	}

	public NewsDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// An empty constraint gives a plain CREATE TABLE, which fails if NEWS already exists.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'NEWS' (" + //
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'SEVER_ID' TEXT ," + // 1: severId
				"'TITLE' TEXT ," + // 2: title
				"'SUMMARY' TEXT ," + // 3: summary
				"'SOURCE' TEXT ," + // 4: source
				"'URL' TEXT ," + // 5: url
				"'USER_NAME' TEXT ," + // 6: userName
				"'AUTHOR' TEXT ," + // 7: author
				"'DATE_TIME' TEXT ," + // 8: dateTime
				"'SENTIMENT' TEXT ," + // 9: sentiment
				"'CATE_ID' TEXT ," + // 10: cateId
				"'CATE_NAME' TEXT ," + // 11: cateName
				"'STATE' INTEGER ," + // 12: state
				"'CREATE_TIME' INTEGER ," + // 13: createTime
				"'UPDATE_TIME' INTEGER);"); // 14: updateTime
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// IF EXISTS turns the drop into a no-op on a database without the table.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NEWS'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, News entity) {
		// Clearing the reused statement first means every field skipped as null is sent as NULL,
		// not as a value left from an earlier row.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// When no id is bound, SQLite picks the rowid on insert.
			stmt.bindLong(1, id);
		}

		String severId = entity.getSeverId();
		if (severId != null) {
			// Index 2 is SEVER_ID, one above its ordinal 1, as for every column.
			stmt.bindString(2, severId);
		}

		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(3, title);
		}

		String summary = entity.getSummary();
		if (summary != null) {
			stmt.bindString(4, summary);
		}

		String source = entity.getSource();
		if (source != null) {
			stmt.bindString(5, source);
		}

		String url = entity.getUrl();
		if (url != null) {
			stmt.bindString(6, url);
		}

		String userName = entity.getUserName();
		if (userName != null) {
			stmt.bindString(7, userName);
		}

		String author = entity.getAuthor();
		if (author != null) {
			stmt.bindString(8, author);
		}

		String dateTime = entity.getDateTime();
		if (dateTime != null) {
			stmt.bindString(9, dateTime);
		}

		String sentiment = entity.getSentiment();
		if (sentiment != null) {
			stmt.bindString(10, sentiment);
		}

		String cateId = entity.getCateId();
		if (cateId != null) {
			stmt.bindString(11, cateId);
		}

		String cateName = entity.getCateName();
		if (cateName != null) {
			stmt.bindString(12, cateName);
		}

		Integer state = entity.getState();
		if (state != null) {
			// state, createTime and updateTime all go through bindLong, whatever their Java width.
			stmt.bindLong(13, state);
		}

		Long createTime = entity.getCreateTime();
		if (createTime != null) {
			stmt.bindLong(14, createTime);
		}

		Long updateTime = entity.getUpdateTime();
		if (updateTime != null) {
			// Index 15 is the last of the fifteen placeholders.
			stmt.bindLong(15, updateTime);
		}
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		// offset is where this entity's columns begin in the cursor row, and the key is the first
		// of them.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected News readEntity(Cursor cursor, int offset) {
		// A new News is filled by the overload below, so both read paths share one column list.
		News entity = new News();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, News entity, int offset) {
		// Every read tests isNull first, so a NULL numeric column stays null instead of becoming 0
		// from getLong or getInt.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setSeverId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setSource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setAuthor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setDateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setSentiment(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setCateId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setCateName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		// The Java field type chooses getInt or getLong: Integer for state, Long for the two
		// times.
		entity.setState(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
		entity.setCreateTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
		entity.setUpdateTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
	}

	@Override
	protected Long updateKeyAfterInsert(News entity, long rowId) {
		// The rowid that SQLite assigned is written back, so the object now carries its key.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(News entity) {
		// A null entity yields a null key.
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		// With true, greenDAO passes each inserted News to updateKeyAfterInsert.
		return true;
	}
}
