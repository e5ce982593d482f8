/*
 * Parses two kinds of search response. parse splits a combined answer into six sections
 * (categories, negative opinions, news, tieba, weibo and other) and puts each section's list and
 * total into one map under fixed keys. search2Parse reads a flat opinions list and stores its
 * total in the static totalNum, which getTotalNum returns. parse does not touch totalNum, so that
 * count comes from the last successful search2Parse.
 */
package parse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.News;

import network.HttpManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchParse {

	private static int totalNum;

	/**
	 * Always returns a map. On a failing code the map is empty, so callers cannot assume its keys
	 * are present.
	 */
	public static Map<String, Object> parse(String result) throws JSONException {
		Map<String, Object> data = new HashMap<String, Object>();

		JSONObject root = new JSONObject(result);
		int code = root.getInt("code");
		if (code == HttpManager.SUCCESS) {
			// All six sections are required. get throws JSONException for a missing key, and the
			// cast fails if a section is not an object, so one bad section loses the whole result.
			JSONObject objData = (JSONObject) root.get("data");
			JSONObject categaries = (JSONObject) objData.get("categories");
			JSONObject neagtiveOpinions = (JSONObject) objData.get("negative_opinions");
			JSONObject news = (JSONObject) objData.get("news");
			JSONObject tieba = (JSONObject) objData.get("tieba");
			JSONObject weibo = (JSONObject) objData.get("weibo");
			JSONObject other = (JSONObject) objData.get("other");
			
			// Category entries reuse News: cate_id is written to both cateId and the server id,
			// only cate_name is added, and the other News fields stay unset.
			int total = categaries.getInt("total");
			JSONArray categaresContent = categaries.getJSONArray("content");
			List<News> categariesEntities = new ArrayList<News>();
			for (int i = 0; i < categaresContent.length(); i++) {
				News category = new News();
				JSONObject object = (JSONObject) categaresContent.get(i);
				category.setCateId(object.getString("cate_id"));
				category.setSeverId(object.getString("cate_id"));
				category.setCateName(object.getString("cate_name"));
				categariesEntities.add(category);
			}
			// Each total is stored as a boxed Integer under a key ending in _total, and the list
			// goes under the section name. The negative section uses negative_total and
			// negative_opinions.
			data.put("categories_total", total);
			data.put("categories", categariesEntities);

			// total is reused for each section, so each section's put has to come before the next
			// section overwrites it.
			total = neagtiveOpinions.getInt("total");
			JSONArray neagtiveArray = neagtiveOpinions.getJSONArray("content");
			// This section and the four that follow read the same eight fields per item, so a
			// change to the item format has to be repeated in each loop.
			List<News> neagtiveEntities = new ArrayList<News>();
			for (int i = 0; i < neagtiveArray.length(); i++) {
				News newsEntity = new News();
				JSONObject object = (JSONObject) neagtiveArray.get(i);
				newsEntity.setSeverId(object.getString("id"));
				newsEntity.setTitle(object.getString("title"));
				newsEntity.setSource(object.getString("source"));
				newsEntity.setDateTime(object.getString("datetime"));
				newsEntity.setCreateTime(Calendar.getInstance().getTimeInMillis());
				newsEntity.setUpdateTime(Calendar.getInstance().getTimeInMillis());
				newsEntity.setUserName(object.getString("username"));
				newsEntity.setUrl(object.getString("url"));
				newsEntity.setSentiment(object.getString("sentiment"));
				newsEntity.setSummary(object.getString("summary"));
				neagtiveEntities.add(newsEntity);
			}
			data.put("negative_total", total);
			data.put("negative_opinions", neagtiveEntities);

			total = news.getInt("total");
			JSONArray newsArray = news.getJSONArray("content");
			List<News> newsEntities = new ArrayList<News>();
			for (int i = 0; i < newsArray.length(); i++) {
				News newsEntity = new News();
				JSONObject object = (JSONObject) newsArray.get(i);
				newsEntity.setSeverId(object.getString("id"));
				newsEntity.setTitle(object.getString("title"));
				newsEntity.setSource(object.getString("source"));
				newsEntity.setDateTime(object.getString("datetime"));
				newsEntity.setCreateTime(Calendar.getInstance().getTimeInMillis());
				newsEntity.setUpdateTime(Calendar.getInstance().getTimeInMillis());
				newsEntity.setUserName(object.getString("username"));
				newsEntity.setUrl(object.getString("url"));
				newsEntity.setSentiment(object.getString("sentiment"));
				newsEntity.setSummary(object.getString("summary"));
				newsEntities.add(newsEntity);
			}
			data.put("news_total", total);
			data.put("news", newsEntities);

			total = tieba.getInt("total");
			JSONArray tiebaArray = tieba.getJSONArray("content");
			List<News> tiebaEntities = new ArrayList<News>();
			for (int i = 0; i < tiebaArray.length(); i++) {
				News newsEntity = new News();
				JSONObject object = (JSONObject) tiebaArray.get(i);
				newsEntity.setSeverId(object.getString("id"));
				newsEntity.setTitle(object.getString("title"));
				newsEntity.setSource(object.getString("source"));
				newsEntity.setDateTime(object.getString("datetime"));
				newsEntity.setCreateTime(Calendar.getInstance().getTimeInMillis());
				newsEntity.setUpdateTime(Calendar.getInstance().getTimeInMillis());
				newsEntity.setUserName(object.getString("username"));
				newsEntity.setUrl(object.getString("url"));
				newsEntity.setSentiment(object.getString("sentiment"));
				newsEntity.setSummary(object.getString("summary"));
				tiebaEntities.add(newsEntity);
			}
			data.put("tieba_total", total);
			data.put("tieba", tiebaEntities);

			total = weibo.getInt("total");
			JSONArray weiboArray = weibo.getJSONArray("content");
			List<News> weiboEntities = new ArrayList<News>();
			for (int i = 0; i < weiboArray.length(); i++) {
				News newsEntity = new News();
				JSONObject object = (JSONObject) weiboArray.get(i);
				newsEntity.setSeverId(object.getString("id"));
				newsEntity.setTitle(object.getString("title"));
				newsEntity.setSource(object.getString("source"));
				newsEntity.setDateTime(object.getString("datetime"));
				newsEntity.setCreateTime(Calendar.getInstance().getTimeInMillis());
				newsEntity.setUpdateTime(Calendar.getInstance().getTimeInMillis());
				newsEntity.setUserName(object.getString("username"));
				newsEntity.setUrl(object.getString("url"));
				newsEntity.setSentiment(object.getString("sentiment"));
				newsEntity.setSummary(object.getString("summary"));
				weiboEntities.add(newsEntity);
			}
			data.put("weibo_total", total);
			data.put("weibo", weiboEntities);

			// other is the last section. On success the map then holds twelve entries, one total
			// and one list for each section.
			total = other.getInt("total");
			JSONArray otherArray = other.getJSONArray("content");
			List<News> otherEntities = new ArrayList<News>();
			for (int i = 0; i < otherArray.length(); i++) {
				News newsEntity = new News();
				JSONObject object = (JSONObject) otherArray.get(i);
				newsEntity.setSeverId(object.getString("id"));
				newsEntity.setTitle(object.getString("title"));
				newsEntity.setSource(object.getString("source"));
				newsEntity.setDateTime(object.getString("datetime"));
				newsEntity.setCreateTime(Calendar.getInstance().getTimeInMillis());
				newsEntity.setUpdateTime(Calendar.getInstance().getTimeInMillis());
				newsEntity.setUserName(object.getString("username"));
				newsEntity.setUrl(object.getString("url"));
				newsEntity.setSentiment(object.getString("sentiment"));
				newsEntity.setSummary(object.getString("summary"));
				otherEntities.add(newsEntity);
			}
			data.put("other_total", total);
			data.put("other", otherEntities);
		}

		return data;
	}

	/**
	 * Returns the total from the last successful search2Parse, or 0 if none has run.
	 */
	public static int getTotalNum() {
		return totalNum;
	}
	
	
	/**
	 * 搜索所需数据解析
	 */
	public static List<News> search2Parse(String result) throws JSONException{
		// The result is never null: a failing code and an empty array both give an empty list.
		// OpinionsParse, by contrast, returns null in both cases.
		List<News> list = new ArrayList<News>();
		JSONObject root = new JSONObject(result);
		int code = root.getInt("code");
		if (code == HttpManager.SUCCESS){
			JSONObject data = root.getJSONObject("data");
			// A failing code skips this line and leaves the previous total in place.
			totalNum = data.getInt("total");
			JSONArray array = data.getJSONArray("opinions");
			for (int i = 0, len = array.length() ; i < len ; i++){
				JSONObject object = (JSONObject) array.get(i);
				News newsEntity = new News();
				newsEntity.setSeverId(object.getString("id"));
				newsEntity.setTitle(object.getString("title"));
				newsEntity.setSource(object.getString("source"));
				newsEntity.setDateTime(object.getString("datetime"));
				// Create and update time are separate clock reads taken at parse time; they are
				// not derived from the datetime field.
				newsEntity.setCreateTime(Calendar.getInstance().getTimeInMillis());
				newsEntity.setUpdateTime(Calendar.getInstance().getTimeInMillis());
				newsEntity.setUserName(object.getString("username"));
				newsEntity.setUrl(object.getString("url"));
				newsEntity.setSentiment(object.getString("sentiment"));
				newsEntity.setSummary(object.getString("summary"));
				list.add(newsEntity);
			}
		}
		return list;
	}
}
