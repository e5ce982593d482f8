/*
 * Turns a category-list response into two cached lists, user-defined and system, and builds from
 * them a display order headed by an "all" entry. parse has to run first. The lists live in static
 * fields, so getSysList and getDefList hand out the same objects that the next successful parse
 * clears and refills.
 */
package parse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.Category;

import network.HttpManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryParse {
	private static int totalNum;

	/**
	 * KEEP, SYSYTEM and DEFINE are type values, while SELECTED and UN_SELECT are selection flags,
	 * so SYSYTEM and SELECTED share 1 but mean different things.
	 */
	private static int KEEP = 0; // 全部
	private static int SYSYTEM = 1; // 系统
	private static int DEFINE = 2; // 自定义
	private static int SELECTED = 1; // 选中
	private static int UN_SELECT = 0; // 未选中

	private static ArrayList<Category> sysList = new ArrayList<Category>();
	private static ArrayList<Category> defList = new ArrayList<Category>();
	
	public static void parse(String result) throws JSONException {
		JSONObject root = new JSONObject(result);
		int code = root.getInt("code");
		// Any other code leaves both lists as the previous call left them.
		if (code == HttpManager.SUCCESS) {
			// Each answer replaces the previous one's lists.
			sysList.clear();
			defList.clear();
			JSONObject data = (JSONObject) root.get("data");
			JSONObject categories = data.getJSONObject("categories");
			JSONArray systemList = categories.getJSONArray("sys");
			JSONArray defineList = categories.getJSONArray("def");
			
			// The timestamp is read once before the loops, so every category from one response
			// gets the same create and update time.
			long time = Calendar.getInstance().getTimeInMillis();

			for (int i = 0; i < defineList.length(); i++) {
				Category category = new Category();
				JSONObject object = (JSONObject) defineList.get(i);
				category.setServerId(object.getString("id"));
				category.setName(object.getString("name"));
				category.setType(DEFINE);
				category.setSelected(UN_SELECT);
				category.setCreateTime(time);
				category.setUpdateTime(time);
				defList.add(category);
			}

			for (int i = 0; i < systemList.length(); i++) {
				Category category = new Category();
				JSONObject object = (JSONObject) systemList.get(i);
				category.setServerId(object.getString("id"));
				category.setName(object.getString("name"));
				category.setType(SYSYTEM);
				category.setSelected(UN_SELECT);
				category.setCreateTime(time);
				category.setUpdateTime(time);
				sysList.add(category);
			}
		}
	}

	public static int getTotalNum() {
		return totalNum;
	}

	public static List<Category> getSysList() {
		return sysList;
	}

	public static List<Category> getDefList() {
		return defList;
	}
	
	/**
	 * The result holds the same Category objects as the cached lists, so the order and selection
	 * set here change those objects as well.
	 */
	public static List<Category> getOrderList() {
		List<Category> orderList = new ArrayList<Category>();
		orderList.addAll(defList);
		orderList.addAll(sysList);
		
		long time = Calendar.getInstance().getTimeInMillis();
		Category category = new Category();
		category.setServerId("all");
		category.setName("全部");
		category.setCreateTime(time);
		category.setUpdateTime(time);
		category.setType(KEEP);
		category.setSelected(SELECTED);
		orderList.add(0, category);
		
		// Marks the first 13 positions as selected, counting the "all" entry. For example, 1 + 4
		// defined + 20 system gives 25 entries: order runs from 0 to 24, positions 0 to 12 become
		// selected, and 13 to 24 keep the flag they already had (UN_SELECT after parse).
		int count = 13;
		int len = orderList.size();
		for (int i = 0; i < len; i++) {
			orderList.get(i).setOrder(i);

			if (count > 0) {
				orderList.get(i).setSelected(SELECTED);
			}

			count--;
		}
		
		return orderList;
	}
}
