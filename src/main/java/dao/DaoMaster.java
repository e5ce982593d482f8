/*
 * Builds greenDAO access to six entity tables, keeping one SQLite file per user named
 * DEFAULT_DATABASE_NAME + "_" + the stored current_user_id. getDefaultDaoSession opens that file
 * once through DevOpenHelper and wraps it in a DaoMaster that registers every DAO class. It caches
 * the resulting session in a static field that all callers share. initDefaultDaoSession closes and
 * rebuilds that cache, so it is the call to make after current_user_id changes.
 * getWritableDatabase and getReadableDatabase open the same per-user file through a fresh helper
 * and never touch the cached session.
 */
package dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import utils.ValueStorage;

public class DaoMaster extends AbstractDaoMaster {
	public static final int SCHEMA_VERSION = 1;

	private static DaoSession defaultDaoSession;
	public static final String DEFAULT_DATABASE_NAME = "opinions-db";

	/**
	 * Called from OpenHelper.onCreate with ifNotExists false, since a newly created file has no
	 * tables yet; pass true where tables may already exist.
	 */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		NoticeDao.createTable(db, ifNotExists);
		FavoriteDao.createTable(db, ifNotExists);
		CategoryDao.createTable(db, ifNotExists);
		UserDao.createTable(db, ifNotExists);
		NewsDao.createTable(db, ifNotExists);
		ReadDao.createTable(db, ifNotExists);
	}

	/**
	 * Drops the same six tables that createAllTables makes, so the two lists must stay in step
	 * when an entity is added.
	 */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		NoticeDao.dropTable(db, ifExists);
		FavoriteDao.dropTable(db, ifExists);
		CategoryDao.dropTable(db, ifExists);
		UserDao.dropTable(db, ifExists);
		NewsDao.dropTable(db, ifExists);
		ReadDao.dropTable(db, ifExists);
	}

	/**
	 * The helper's version is always SCHEMA_VERSION, so Android calls onUpgrade only when a file
	 * was written under a different version.
	 */
	public static abstract class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version "
					+ SCHEMA_VERSION);
			createAllTables(db, false);
		}
	}

	/** Upgrades keep the existing tables; no migration is performed. */
	public static class DevOpenHelper extends OpenHelper {

		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("greenDAO",
					"Upgrading schema from version " + oldVersion + " to "
							+ newVersion + " by dropping all tables");

			switch (oldVersion) {
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Each DAO class registered here gets a DaoConfig in daoConfigMap, which DaoSession looks up
	 * by class; a DAO left out here makes the session constructor fail on a null lookup.
	 */
	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(NoticeDao.class);
		registerDaoClass(FavoriteDao.class);
		registerDaoClass(CategoryDao.class);
		registerDaoClass(UserDao.class);
		registerDaoClass(NewsDao.class);
		registerDaoClass(ReadDao.class);
	}

	public DaoSession newSession() {
		// Session scope keeps one cached entity object per key for as long as this session lives.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

	/**
	 * The file name comes from current_user_id at the first call only: uid "42" opens
	 * "opinions-db_42", and later calls return that session even if the stored id has changed.
	 */
	public static DaoSession getDefaultDaoSession(Context context) {
		if (defaultDaoSession == null) {
			String uid = ValueStorage.getString("current_user_id");
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
					context.getApplicationContext(), DEFAULT_DATABASE_NAME + "_" + uid, null);
			SQLiteDatabase db = helper.getWritableDatabase();
			DaoMaster daoMaster = new DaoMaster(db);
			defaultDaoSession = daoMaster.newSession();
		}
		return defaultDaoSession;
	}

	/**
	 * Closes and drops the cached session so the next build reads current_user_id again and opens
	 * that user's file.
	 */
	public static DaoSession initDefaultDaoSession(Context context) {
		if (defaultDaoSession != null) {
			defaultDaoSession.getDatabase().close();
		}
		defaultDaoSession = null;
		getDefaultDaoSession(context);
		return defaultDaoSession;
	}

	/**
	 * Every call creates a new helper and returns its database, separate from the cached session's
	 * connection to the same file.
	 */
	public static SQLiteDatabase getWritableDatabase(Context context) {
		String uid = ValueStorage.getString("current_user_id");
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
				context.getApplicationContext(), DEFAULT_DATABASE_NAME + "_" + uid, null);
		return helper.getWritableDatabase();
	}

	public static SQLiteDatabase getReadableDatabase(Context context) {
		String uid = ValueStorage.getString("current_user_id");
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
				context.getApplicationContext(), DEFAULT_DATABASE_NAME + "_" + uid, null);
		return helper.getReadableDatabase();
	}
}
