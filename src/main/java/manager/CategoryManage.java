/*
 * Keeps the channel categories in a local database through a DAO, split into selected (user) and
 * unselected (other) channels, each ordered by an Order column. One shared instance is created on
 * the first getInstance call. updateCategory reconciles the stored rows with a server list by
 * server id, then rereads both groups and rewrites the whole table through saveUserChannel and
 * saveOtherChannel. The two group getters fall back to static default lists when their query finds
 * nothing.
 */
package manager;

import android.content.Context;

import dao.CategoryDao;
import dao.DaoMaster;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.Category;

public class CategoryManage {
	/**
	 * Created by the first getInstance call; the context given then is the one whose DAO session
	 * is used for all later calls.
	 */
	public static CategoryManage categoryManage;
	private static int SYSYTEM = 1;// 系统频道
	private static int DEFINE = 2;// 自定义频道
	/**
	 * The Selected values of user and other channels.
	 */
	private static int SELECTED = 1;// 选中频道
	private static int UN_SELECT = 0;// 不选中频道
	/**
	 * Returned by getUserChannel when no selected rows exist. When updateCategory resaves the
	 * groups, this list is then what gets written.
	 */
	public static List<Category> defaultUserChannels = new ArrayList<Category>();
	public static List<Category> defaultOtherChannels = new ArrayList<Category>();
	private boolean userExist = false;
	private CategoryDao categoryDao;

	static{
		// Both defaults are built once, when the class loads, using the load time.
		long currentTime = Calendar.getInstance().getTimeInMillis();//获取当前时间
		defaultUserChannels.add(new Category(1L,"all","全部",null,currentTime,currentTime,1,0,1));
		defaultOtherChannels.add(new Category(2l,"local","本地",null,currentTime,currentTime,0,1,0));
	}

	private CategoryManage() {
		
	}
	
	private CategoryManage(Context context) {
		if(categoryDao == null){
			categoryDao = DaoMaster.getDefaultDaoSession(context).getCategoryDao();
		}
	}
	
	public static CategoryManage getInstance(Context context){
		if (categoryManage == null) {
			categoryManage = new CategoryManage(context);
		}
		return categoryManage;
	}
	
	public void deleteAllChannel(){
		categoryDao.deleteAll();
	}
	
	/**
	 * 更新分类
	 */
	public void updateCategory(List<Category> orderList){
		// Trace: stored rows A and B with server list B and C insert C and delete A. B keeps its
		// stored row, so its selected flag and order survive, but new server values for B are not
		// applied.
		List<Category> localList = categoryDao.loadAll();
		int localLen = localList.size(),orderLen = orderList.size();
		if(localList != null && localLen > 0){
			boolean contain;
			for (int i = 0; i < orderLen; i++){
				contain = false;
				for(int j = 0; j < localLen; j++){
					if(orderList.get(i).getServerId().equals(localList.get(j).getServerId())){
						contain = true;break;
					}
				}
				if(!contain){
					categoryDao.insert(orderList.get(i));
				}
			}
			for (int i = 0; i < localLen; i++){
				contain = false;
				for(int j = 0; j < orderLen; j++){
					if(localList.get(i).getServerId().equals(orderList.get(j).getServerId())){
						contain = true;break;
					}
				}
				if(!contain){
					categoryDao.delete(localList.get(i));
				}
			}
			// Read after the insert and delete steps, so each new row joins the group its own
			// Selected value puts it in. If a group is empty, its default list is read instead and
			// saved. Clearing and resaving renumbers Order from 0 in each group.
			List<Category> userList = getUserChannel();
			List<Category> otherList = getOtherChannel();
			deleteAllChannel();
			saveUserChannel(userList);
			saveOtherChannel(otherList);
		}
		else{
			// With an empty table, the server list is stored as given, without renumbering or
			// changing its selection.
			categoryDao.deleteAll();
			categoryDao.insertInTx(orderList);
		}
	}
	
	/**
	 * 获取数据库中选中的频道，若为空，返回默认频道
	 */
	public List<Category> getUserChannel() {
		List<Category> categories = categoryDao.queryBuilder().where(CategoryDao.Properties.Selected.eq(SELECTED)).orderAsc(CategoryDao.Properties.Order).list();
		if(categories == null || categories.size() <= 0){
			categories = defaultUserChannels;
		}
		return categories;
	}

	/**
	 * 获取数据库中未选中的频道，若为空，返回默认频道
	 */
	public List<Category> getOtherChannel() {
		List<Category> categories = categoryDao.queryBuilder().where(CategoryDao.Properties.Selected.eq(UN_SELECT)).orderAsc(CategoryDao.Properties.Order).list();
		if(categories == null || categories.size() <= 0){
			categories = defaultOtherChannels;
		}
		return categories;
	}
	
	/**
	 * 获取系统频道
	 */
	public List<Category> getSysChannel() {
		// Returns only unselected rows of type 1. Unlike the group getters, this has no default
		// and can return an empty list.
		return categoryDao.queryBuilder().where(CategoryDao.Properties.Selected.eq(UN_SELECT),CategoryDao.Properties.Type.eq(SYSYTEM)).orderAsc(CategoryDao.Properties.Order).list();
	}
	
	/**
	 * 获取自定义频道
	 */
	public List<Category> getDefChannel() {
		return categoryDao.queryBuilder().where(CategoryDao.Properties.Selected.eq(UN_SELECT),CategoryDao.Properties.Type.eq(DEFINE)).orderAsc(CategoryDao.Properties.Order).list();
	}

	/**
	 * 保存用户频道到数据库
	 */
	public void saveUserChannel(List<Category> userList) {
		// Inserts new Category objects holding only the copied fields, with Order set to the list
		// index (the third channel gets 2) and Selected set to 1. The objects passed in are not
		// inserted themselves.
		for (int i = 0; i < userList.size(); i++) {
			Category category = userList.get(i);
			Category newCategory = new Category();
			newCategory.setServerId(category.getServerId());
			newCategory.setName(category.getName());
			newCategory.setEnName(category.getEnName());
			newCategory.setCreateTime(category.getCreateTime());
			newCategory.setUpdateTime(category.getUpdateTime());
			newCategory.setType(category.getType());
			newCategory.setOrder(i);
			newCategory.setSelected(SELECTED);
			categoryDao.insert(newCategory);
		}
	}

	/**
	 * 保存其它频道到数据库
	 */
	public void saveOtherChannel(List<Category> otherList) {
		// Same copy as saveUserChannel, but the rows are stored as unselected.
		for (int i = 0; i < otherList.size(); i++) {
			Category category = otherList.get(i);
			Category newCategory = new Category();
			newCategory.setServerId(category.getServerId());
			newCategory.setName(category.getName());
			newCategory.setEnName(category.getEnName());
			newCategory.setCreateTime(category.getCreateTime());
			newCategory.setUpdateTime(category.getUpdateTime());
			newCategory.setType(category.getType());
			newCategory.setOrder(i);
			newCategory.setSelected(UN_SELECT);
			categoryDao.insert(newCategory);
		}
	}


}
