/*
 * Runs each form POST on its own new thread through one shared DefaultHttpClient, and reports the
 * result through the handler's sendSuccess or sendFailure. Headers added with addHeader are kept
 * in insertion order and applied to every request started after that. A response outside 200 to
 * 299 counts as a failure, even though its body has already been read.
 */
package network;

import android.content.Context;

import java.net.ProxySelector;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends form POSTs on a background thread and hands the answer to the handler on the main
 * thread. Requests go through the system proxy setting (http.proxyHost, http.proxyPort).
 */
public class AsyncHttpClient {
	private final DefaultHttpClient httpClient;
	/**
	 * Shared by all requests; setting a header again with the same name replaces the earlier value
	 * but keeps its first position.
	 */
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public AsyncHttpClient() {
		BasicHttpParams params = new BasicHttpParams();
		// The forms are small: sent at once, without waiting for a "100 Continue".
		HttpProtocolParams.setUseExpectContinue(params, false);
		SchemeRegistry schemes = new SchemeRegistry();
		// The http scheme on port 80 is the one scheme registered with the connection manager and
		// the route planner.
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// Thread-safe, so that the requests of one client may overlap.
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
		// Routes come from the default ProxySelector, so the JVM's proxy settings apply to each
		// request.
		httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(schemes, ProxySelector.getDefault()));
	}

	public void addHeader(String header, String value) {
		headers.put(header, value);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void post(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler<String> responseHandler) {
		post(url, params, responseHandler);
	}

	public void post(final String url, final RequestParams params,
			final AsyncHttpResponseHandler<String> responseHandler) {
		// Each call starts a new thread, so requests run in parallel and may complete in any
		// order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Declared outside the try so that a failure after the body was read, such as a
				// 404, still passes that body to sendFailure; if execute throws, it stays null.
				String body = null;
				try {
					HttpPost post = new HttpPost(url);
					for (Map.Entry<String, String> header : headers.entrySet()) {
						post.addHeader(header.getKey(), header.getValue());
					}
					// Parameters are form-encoded as UTF-8; for example, key q with value "a b" is
					// sent as q=a+b.
					post.setEntity(new UrlEncodedFormEntity(params.getParamsList(), "UTF-8"));
					HttpResponse response = httpClient.execute(post);
					body = EntityUtils.toString(response.getEntity(), "UTF-8");
					int status = response.getStatusLine().getStatusCode();
					// For example, status 302 or 500 throws here and goes to the catch, while 201
					// counts as success.
					if (status < 200 || status >= 300) {
						throw new HttpResponseException(status, response.getStatusLine()
								.getReasonPhrase());
					}
					responseHandler.sendSuccess(body);
				} catch (Exception e) {
					responseHandler.sendFailure(e, body);
				}
			}
		}).start();
	}
}
