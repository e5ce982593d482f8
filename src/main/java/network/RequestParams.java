package network;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form parameters of a POST, sent UTF-8 encoded. A null value leaves the key out.
 */
public class RequestParams {
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			params.add(new BasicNameValuePair(key, value));
		}
	}

	List<NameValuePair> getParamsList() {
		return params;
	}
}
