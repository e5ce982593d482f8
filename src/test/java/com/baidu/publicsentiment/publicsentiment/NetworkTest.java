/*
 * Checks the shared HTTP client through a handler that records each callback as text, so a test
 * can compare the exact order of success, failure and finish. Overlapping posts must each see
 * success and then finish. An error status or a body that isn't JSON must reach onFailure instead.
 */
package com.baidu.publicsentiment.publicsentiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import network.AsyncHttpClient;
import network.HttpManager;
import network.RequestParams;
import network.StringHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/** The request layer every screen rests on. */
public class NetworkTest extends AppTestBase {

	/** Records the callbacks of one request in the order they come. */
	private static class Recorder extends StringHttpResponseHandler {
		/**
		 * Filled from callbacks after post returns, so tests poll it with waitFor until "finish"
		 * appears.
		 */
		final List<String> calls = new ArrayList<>();

		@Override
		public void onSuccess(String content) throws JSONException {
			// Parsing here makes a body that isn't JSON throw JSONException, which the unreadable
			// case expects to come back as a failure carrying that body.
			calls.add("success " + new JSONObject(content).getInt("code"));
		}

		@Override
		public void onFailure(Throwable error, String content) {
			calls.add("failure " + error.getClass().getSimpleName() + " " + content);
		}

		@Override
		public void onFinish() {
			calls.add("finish");
		}
	}

	private Recorder post(AsyncHttpClient client, String name, RequestParams params) {
		Recorder recorder = new Recorder();
		client.post("http://news.example/api/v1/" + name, params, recorder);
		return recorder;
	}

	@Test
	public void oneClientServesOverlappingRequests() throws Exception {
		answer("feedback", "{\"code\":0}");
		AsyncHttpClient client = HttpManager.getHttpClientInstance();
		List<Recorder> recorders = new ArrayList<>();
		for (int i = 1; i <= 3; i++) {
			RequestParams params = new RequestParams();
			params.put("content", "意见" + i);
			// A null value must leave the parameter out of the sent form, as the containsKey check
			// below asserts.
			params.put("phone_num", null);
			recorders.add(post(client, "feedback", params));
		}
		waitFor(() -> recorders.stream().allMatch(r -> r.calls.contains("finish")));
		for (Recorder recorder : recorders) {
			assertEquals("[success 0, finish]", recorder.calls.toString());
		}
		assertEquals(3, requests("feedback").size());
		assertEquals("news.example", requests("feedback").get(0).get("_host"));
		assertFalse(requests("feedback").get(0).containsKey("phone_num"));
	}

	@Test
	public void errorStatusAndUnreadableAnswerGoToFailure() throws Exception {
		answer("feedback", "not json");
		AsyncHttpClient client = HttpManager.getHttpClientInstance();
		// No answer is set up for this endpoint, so the request must fail with an
		// HttpResponseException before finish.
		Recorder missing = post(client, "nosuchendpoint", new RequestParams());
		Recorder unreadable = post(client, "feedback", new RequestParams());
		waitFor(() -> missing.calls.contains("finish") && unreadable.calls.contains("finish"));
		assertTrue(missing.calls.toString(), missing.calls.get(0).startsWith("failure HttpResponseException"));
		assertEquals("[failure JSONException not json, finish]", unreadable.calls.toString());
	}
}
