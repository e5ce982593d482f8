package com.baidu.publicsentiment.publicsentiment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dao.DaoMaster;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import manager.CategoryManage;

import model.User;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import utils.AESEncryptor;
import utils.ValueStorage;

import widget.LineView;

/**
 * Shared set-up: a server the app reaches through the proxy setting, answering each
 * /api/v1/<name> from the test's answers; fresh app singletons; helpers to wait and read screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected final MockWebServer server = new MockWebServer();
	/** Answers by endpoint name, computed from the request's form parameters. */
	protected final Map<String, Function<Map<String, String>, String>> answers = new HashMap<>();
	/** Form parameters of every request, with "_name" holding the endpoint name. */
	protected final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

	@Before
	public void startServer() throws Exception {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				String path = request.getRequestUrl().encodedPath();
				Map<String, String> form = parseForm(request.getBody().readUtf8());
				form.put("_name", path.substring(path.lastIndexOf('/') + 1));
				form.put("_host", request.getRequestUrl().host());
				requests.add(form);
				Function<Map<String, String>, String> answer = answers.get(form.get("_name"));
				return answer == null ? new MockResponse().setResponseCode(404)
						: new MockResponse().setBody(answer.apply(form));
			}
		});
		server.start();
		System.setProperty("http.proxyHost", server.getHostName());
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// App singletons outlive a test's application; each test starts from none.
		CategoryManage.categoryManage = null;
		Field lineView = LineView.class.getDeclaredField("instance");
		lineView.setAccessible(true);
		lineView.set(null, null);
		DaoMaster.initDefaultDaoSession(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() throws Exception {
		server.shutdown();
	}

	protected void answer(String name, String body) {
		answers.put(name, form -> body);
	}

	/** Stores a signed-in user as the sign-in screen does, in that user's own database. */
	protected User signIn(String ucid, String st) throws Exception {
		ValueStorage.put("current_user_id", ucid);
		User user = new User();
		user.setUcid(ucid);
		user.setName("user" + ucid);
		user.setSt(AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", st));
		user.setState(1);
		DaoMaster.initDefaultDaoSession(RuntimeEnvironment.getApplication()).getUserDao().insert(user);
		return user;
	}

	protected List<Map<String, String>> requests(String name) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> request : requests) {
			if (name.equals(request.get("_name"))) {
				found.add(request);
			}
		}
		return found;
	}

	/** Runs the main looper until the condition holds; answers arrive from a background thread. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the request count of the endpoint reaches n and its answer has been handled. */
	protected void waitForAnswers(String name, int n) {
		waitFor(() -> requests(name).size() >= n);
		settle();
	}

	/** Runs the main looper for a short while, long enough for answers in flight to be handled. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** The activity the given one started, or null. */
	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Every text shown in the view tree, joined by "|". */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collectTexts(view, sb);
		return sb.toString();
	}

	private static void collectTexts(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
