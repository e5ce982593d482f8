package network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

/**
 * Callbacks of one request. AsyncHttpClient calls them on the main thread: onSuccess with the
 * body or onFailure with the error, then onFinish.
 */
public class AsyncHttpResponseHandler<T> {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void onSuccess(T content) throws JSONException {
	}

	public void onFailure(Throwable error, String content) {
	}

	public void onFinish() {
	}

	void sendSuccess(final T content) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					onSuccess(content);
				} catch (JSONException e) {
					onFailure(e, String.valueOf(content));
				}
				onFinish();
			}
		});
	}

	void sendFailure(final Throwable error, final String content) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onFailure(error, content);
				onFinish();
			}
		});
	}
}
