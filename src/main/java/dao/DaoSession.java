/*
 * Holds one DAO per entity for a single greenDAO session, all sharing the database passed in. The
 * constructor gives each DAO its own copy of the master's config with an identity scope of the
 * requested type, then registers each DAO under its entity class. That registration lets the base
 * session route entity operations to the right DAO. clear empties all six identity caches, and the
 * getters hand out the DAOs built here.
 */
package dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

import model.Category;
import model.Favorite;
import model.News;
import model.Notice;
import model.Read;
import model.User;

public class DaoSession extends AbstractDaoSession {

	private final DaoConfig noticeDaoConfig;
	private final DaoConfig favoriteDaoConfig;
	private final DaoConfig categoryDaoConfig;
	private final DaoConfig userDaoConfig;
	private final DaoConfig newsDaoConfig;
	private final DaoConfig readDaoConfig;
	private final NoticeDao noticeDao;
	private final FavoriteDao favoriteDao;
	private final CategoryDao categoryDao;
	private final UserDao userDao;
	private final NewsDao newsDao;
	private final ReadDao readDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning keeps this session's identity scope off the master's shared config, so two
		// sessions from one DaoMaster do not share cached entities; a missing map entry throws
		// here.
		noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
		noticeDaoConfig.initIdentityScope(type);

		favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
		favoriteDaoConfig.initIdentityScope(type);

		categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
		categoryDaoConfig.initIdentityScope(type);

		userDaoConfig = daoConfigMap.get(UserDao.class).clone();
		userDaoConfig.initIdentityScope(type);

		newsDaoConfig = daoConfigMap.get(NewsDao.class).clone();
		newsDaoConfig.initIdentityScope(type);

		readDaoConfig = daoConfigMap.get(ReadDao.class).clone();
		readDaoConfig.initIdentityScope(type);

		// The DAOs are built only after every config has its scope, because each DAO takes its
		// config at construction.
		noticeDao = new NoticeDao(noticeDaoConfig, this);
		favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
		categoryDao = new CategoryDao(categoryDaoConfig, this);
		userDao = new UserDao(userDaoConfig, this);
		newsDao = new NewsDao(newsDaoConfig, this);
		readDao = new ReadDao(readDaoConfig, this);

		// Maps each entity class to its DAO so the base class's generic calls on an entity object
		// reach the DAO for that type.
		registerDao(Notice.class, noticeDao);
		registerDao(Favorite.class, favoriteDao);
		registerDao(Category.class, categoryDao);
		registerDao(User.class, userDao);
		registerDao(News.class, newsDao);
		registerDao(Read.class, readDao);
	}

	/**
	 * Only the in-memory identity caches are emptied; rows in the database stay, and later reads
	 * load fresh objects.
	 */
	public void clear() {
		noticeDaoConfig.getIdentityScope().clear();
		favoriteDaoConfig.getIdentityScope().clear();
		categoryDaoConfig.getIdentityScope().clear();
		userDaoConfig.getIdentityScope().clear();
		newsDaoConfig.getIdentityScope().clear();
		readDaoConfig.getIdentityScope().clear();
	}

	public NoticeDao getNoticeDao() {
		return noticeDao;
	}

	public FavoriteDao getFavoriteDao() {
		return favoriteDao;
	}

	public CategoryDao getCategoryDao() {
		return categoryDao;
	}

	public UserDao getUserDao() {
		return userDao;
	}

	public NewsDao getNewsDao() {
		return newsDao;
	}

	public ReadDao getReadDao() {
		return readDao;
	}

}
