/*
 * Parses an opinions response into News items and keeps the server's total count in a static field
 * for getTotalNum.
 */
package parse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.News;

import network.HttpManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpinionsParse {
	private static int totalNum;

	public static List<News> parse(String result) throws JSONException {
		List<News> opinionsEntities = null;

		JSONObject root = new JSONObject(result);
		int code = root.getInt("code");
		if (code == HttpManager.SUCCESS) {
			JSONObject data = (JSONObject) root.get("data");
			// totalNum is updated on every success, even when the opinions array turns out to be
			// empty.
			totalNum = data.getInt("total");
			JSONArray opinions = data.getJSONArray("opinions");
			// Unlike HotNewsParse, an empty array returns null, not an empty list. A failing code
			// also returns null, so the result alone does not tell the two cases apart.
			if (opinions.length() > 0) {
				opinionsEntities = new ArrayList<News>();
				for (int i = 0; i < opinions.length(); i++) {
					News newsEntity = new News();
					JSONObject object = (JSONObject) opinions.get(i);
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
					opinionsEntities.add(newsEntity);
				}
			}

		}

		return opinionsEntities;
	}

	public static int getTotalNum() {
		return totalNum;
	}
}
