// Stand-in for the Baidu social share SDK's IBaiduListener: the callbacks that report how a share ended.
package com.baidu.cloudsdk;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IBaiduListener {

	void onComplete();

	void onComplete(JSONObject result);

	void onComplete(JSONArray result);

	void onError(BaiduException e);

	void onCancel();
}
