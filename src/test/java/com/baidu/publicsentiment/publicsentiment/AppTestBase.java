package com.baidu.publicsentiment.publicsentiment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dao.DaoMaster;

import entity.OpionsLineItem;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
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
import widget.MyGridView;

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

	protected static String ok(String data) {
		return "{\"code\":0,\"data\":" + data + "}";
	}

	/** An opinion row as the server lists it; the id is "o" + n. */
	protected static String opinion(int n) {
		return String.format("{\"id\":\"o%d\",\"title\":\"标题%d\",\"summary\":\"摘要%d\",\"source\":\"来源\","
				+ "\"datetime\":\"2024-06-14 08:%02d:00\",\"username\":\"u\",\"url\":\"http://news.example/o%d\","
				+ "\"sentiment\":\"-1\",\"author\":\"作者\"}", n, n, n, n % 60, n);
	}

	/** A page of opinion rows o[first] .. o[first + count - 1] with the given total. */
	protected static String opinions(int total, int first, int count) {
		return ok("{\"total\":" + total + ",\"opinions\":[" + opinionRows(first, count) + "]}");
	}

	protected static String opinionRows(int first, int count) {
		StringBuilder rows = new StringBuilder();
		for (int i = first; i < first + count; i++) {
			rows.append(i > first ? "," : "").append(opinion(i));
		}
		return rows.toString();
	}

	/** Trend points: the date of point i is the pattern filled with i, its index i + 1. */
	protected static ArrayList<OpionsLineItem> line(int count, String datePattern, int... marks) {
		ArrayList<OpionsLineItem> items = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			OpionsLineItem item = new OpionsLineItem();
			item.setTime(String.format(datePattern, i));
			item.setIndex(String.valueOf(i + 1));
			item.setMark(Arrays.stream(marks).anyMatch(m -> m == items.size()));
			items.add(item);
		}
		return items;
	}

	protected static final String ONE_DAY = "2024-06-14 %02d:00:00";
	protected static final String SEVEN_DAYS = "2024-06-%02d 00:00:00";

	/** A statistic answer with a 25-point day line and a 7-point week line. */
	protected static String statistic() {
		StringBuilder json = new StringBuilder("{\"statistic\":{\"overall\":54,\"search\":3,"
				+ "\"negative\":21,\"weibo\":13,\"tiezi\":12,\"news\":25}");
		for (List<OpionsLineItem> items : List.of(line(25, ONE_DAY, 3), line(7, SEVEN_DAYS, 1, 4))) {
			json.append(items.size() == 25 ? ",\"1day\":[" : "],\"7days\":[");
			for (OpionsLineItem item : items) {
				json.append(item == items.get(0) ? "" : ",").append(String.format(
						"{\"date\":\"%s\",\"index\":%s,\"isMark\":%b}", item.getTime(), item.getIndex(), item.isMark()));
			}
		}
		return ok(json + "]}");
	}

	/** Pages of 20 over rows o0 .. o[total - 1], by the request's page parameter. */
	protected void answerPages(String name, int total) {
		answers.put(name, form -> {
			int first = (Integer.parseInt(form.get("page")) - 1) * 20;
			return opinions(total, first, Math.max(0, Math.min(20, total - first)));
		});
	}

	/** A category's news page with 25 opinions, its first page and index grid loaded. */
	protected NewsActivity openCategory() throws Exception {
		signIn("1", "st1");
		answerPages("opinions", 25);
		answer("statistic", statistic());
		Intent intent = new Intent().putExtra("cate_id", "s1").putExtra("cate_name", "教育");
		NewsActivity activity = start(NewsActivity.class, intent);
		MyGridView grid = activity.findViewById(R.id.gridview);
		PullToRefreshListView ptr = activity.findViewById(R.id.pull_refresh_list);
		waitFor(() -> rows(ptr) == 20 && grid.getAdapter() != null);
		return activity;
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
			// The looper's clock moves too, so that layout passes and animations run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

	/**
	 * Pulls the list down (refresh) or, scrolled to its end, up (more), with the touch events of a
	 * finger drag.
	 */
	protected static void pull(PullToRefreshListView ptr, boolean up) {
		ListView list = ptr.getRefreshableView();
		// The list must show its end (its start) for a pull up (down) to take.
		while (up ? list.getLastVisiblePosition() < list.getCount() - 1 : list.getFirstVisiblePosition() > 0) {
			list.scrollListBy(up ? list.getHeight() : -list.getHeight());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		float x = ptr.getWidth() / 2f;
		float y = ptr.getHeight() / 2f;
		int direction = up ? -1 : 1;
		long downTime = SystemClock.uptimeMillis();
		float[] moves = { 0, 30, 40, 400 };
		for (int i = 0; i < moves.length; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + i * 10, i == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_MOVE, x, y + direction * moves[i], 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, x,
				y + direction * 400, 0));
	}

	/** The rows of the list, headers and footers left out. */
	protected static int rows(PullToRefreshListView ptr) {
		ListView list = ptr.getRefreshableView();
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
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
