/*
 * Parses an index-statistics response into three static lists: six named index values, a one-day
 * line and a seven-day line. parse rebuilds all three on every call, and the getters return
 * whatever the last call left, which may be null. A non-success code sets all three to null, and
 * any code other than 0 or 1 also calls LogOutUtil.logOut.
 */
package parse;

import entity.OpionsIndexItem;
import entity.OpionsLineItem;

import java.util.ArrayList;
import java.util.List;

import network.HttpManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.LogOutUtil;

public class LineIndexParse {
    private static List indexList;
    private static List lineOneList;
    private static List lineSevenList;

    public static void parse(String result) throws JSONException {
        // New lists are made before the body is read. If a required key is missing and
        // JSONException is thrown part way, the getters return the empty or partly filled lists
        // from this call.
        indexList = new ArrayList();
        lineOneList = new ArrayList();
        lineSevenList = new ArrayList();
        JSONObject jsonObject = new JSONObject(result);
        int code = jsonObject.getInt("code");
        if(code == HttpManager.SUCCESS) {
            JSONObject data = (JSONObject)jsonObject.get("data");
            JSONObject statistic = data.getJSONObject("statistic");
            // An empty statistic object gives null rather than an empty list, so callers have to
            // check for null.
            if(statistic == null || statistic.length() == 0) {
                indexList = null;
            }else {
                setIndexList(statistic);
            }
            // The seven-day line is filled before the one-day line. Both use the same item fields:
            // isMark, date and index.
            JSONArray sevenDays = data.getJSONArray("7days");
            JSONArray oneDay = data.getJSONArray("1day");
            if(sevenDays == null || sevenDays.length() == 0) {
                lineSevenList = null;
            }else {
                setSevenList(sevenDays);
            }

            if(oneDay == null || oneDay.length() == 0) {
                lineOneList = null;
            }else {
                setOneList(oneDay);
            }

        }else {
            // Code 1 only sets the lists to null; every other non-success code also calls
            // LogOutUtil.logOut.
            if(code == 1) {
                indexList = null;
                lineOneList = null;
                lineSevenList = null;
            }else {
                indexList = null;
                lineOneList = null;
                lineSevenList = null;
                LogOutUtil.logOut();
            }
        }

    }

    private static void setOneList(JSONArray oneDay) throws JSONException {
        for(int i = 0; i < oneDay.length(); i++) {
            OpionsLineItem opionsLineItem = new OpionsLineItem();
            JSONObject oneObject = oneDay.getJSONObject(i);
            opionsLineItem.setMark(oneObject.getBoolean("isMark"));
            opionsLineItem.setTime(oneObject.getString("date"));
            opionsLineItem.setIndex(oneObject.getString("index"));
            lineOneList.add(opionsLineItem);
        }
    }

    private static void setSevenList(JSONArray sevenDays) throws JSONException {
        for(int i = 0; i < sevenDays.length(); i++) {
            OpionsLineItem opionsLineItem = new OpionsLineItem();
            JSONObject oneObject = sevenDays.getJSONObject(i);
            opionsLineItem.setMark(oneObject.getBoolean("isMark"));
            opionsLineItem.setTime(oneObject.getString("date"));
            opionsLineItem.setIndex(oneObject.getString("index"));
            lineSevenList.add(opionsLineItem);
        }
    }

    /**
     * Adds six items in a fixed order: overall, search, negative, weibo, tiezi, news. Each item
     * pairs a display label with the key it was read from, and the tieba item reads the tiezi key.
     */
    private static void setIndexList(JSONObject statistic) throws JSONException {
        OpionsIndexItem overall = new OpionsIndexItem();
        overall.setIndexName("舆情指数");
        overall.setIndexEnName("overall");
        overall.setIndexValue(statistic.getString("overall"));
        indexList.add(overall);

        OpionsIndexItem search = new OpionsIndexItem();
        search.setIndexName("搜索指数");
        search.setIndexEnName("search");
        search.setIndexValue(statistic.getString("search"));
        indexList.add(search);

        OpionsIndexItem negative = new OpionsIndexItem();
        negative.setIndexName("负面指数");
        negative.setIndexEnName("negative");
        negative.setIndexValue(statistic.getString("negative"));
        indexList.add(negative);

        OpionsIndexItem weibo = new OpionsIndexItem();
        weibo.setIndexName("微博量");
        weibo.setIndexEnName("weibo");
        weibo.setIndexValue(statistic.getString("weibo"));
        indexList.add(weibo);

        OpionsIndexItem tieba = new OpionsIndexItem();
        tieba.setIndexName("发帖量");
        tieba.setIndexEnName("tiezi");
        tieba.setIndexValue(statistic.getString("tiezi"));
        indexList.add(tieba);

        OpionsIndexItem news = new OpionsIndexItem();
        news.setIndexName("新闻量");
        news.setIndexEnName("news");
        news.setIndexValue(statistic.getString("news"));
        indexList.add(news);
    }

    /**
     * The field is raw-typed but returned under a typed signature; its items are OpionsIndexItem
     * because only setIndexList adds to it.
     */
    public static List<OpionsIndexItem> getIndexList() {
        return indexList;
    }

    public static List<OpionsLineItem> getLineOneList() {
        return lineOneList;
    }

    public static List<OpionsLineItem> getLineSevenList() {
        return lineSevenList;
    }
}
