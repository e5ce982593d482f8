/*
 * Covers reaching sign-in from the start screen, the form's checks, a successful sign-in and the
 * sign-out forced when the server answers code 2. A success stores the user id, opens a database
 * named after it holding one user row with an encrypted st token, and returns to MainActivity. A
 * refusal shows the server's msg and keeps the form open.
 */
package com.baidu.publicsentiment.publicsentiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import dao.DaoMaster;

import java.util.List;
import java.util.Map;

import model.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import utils.AESEncryptor;
import utils.ValueStorage;

/** Start, sign-in form and the forced sign-out. */
public class SignInTest extends AppTestBase {

	/**
	 * With nobody signed in, MainActivity must start SignActivity and finish itself.
	 */
	private SignActivity signActivityFromStart() {
		MainActivity main = start(MainActivity.class, null);
		Intent intent = nextStarted(main);
		assertEquals(SignActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(main.isFinishing());
		return start(SignActivity.class, intent);
	}

	private void submit(SignActivity activity, String name, String password) {
		((EditText) activity.findViewById(R.id.login_name)).setText(name);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		activity.findViewById(R.id.login_tv).performClick();
	}

	@Test
	public void signInStoresTheUserInItsOwnDatabaseAndOpensHome() throws Exception {
		answer("login", "{\"code\":0,\"data\":{\"ucid\":\"42\",\"st\":\"token-42\",\"name\":\"演示\"}}");
		SignActivity activity = signActivityFromStart();
		submit(activity, "demo", "demo123");
		waitFor(() -> activity.isFinishing());

		Map<String, String> login = requests("login").get(0);
		assertEquals("demo", login.get("username"));
		assertEquals("demo123", login.get("password"));
		assertEquals("42", ValueStorage.getString("current_user_id"));
		// The database is per user: its path ends with opinions-db_ followed by the ucid.
		assertTrue(DaoMaster.getDefaultDaoSession(activity).getDatabase().getPath().endsWith("opinions-db_42"));
		List<User> users = DaoMaster.getDefaultDaoSession(activity).getUserDao().loadAll();
		assertEquals(1, users.size());
		assertEquals(1, (int) users.get(0).getState());
		assertFalse("token-42".equals(users.get(0).getSt()));
		// The stored st differs from the token, but decrypting it with this key gives the token
		// back.
		assertEquals("token-42", AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", users.get(0).getSt()));
		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void emptyFieldIsRefusedWithoutARequest() {
		SignActivity activity = signActivityFromStart();
		// An empty password alone is enough for a refusal, with a toast and no request.
		submit(activity, "demo", "");
		settle();
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		assertTrue(requests.isEmpty());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		answer("login", "{\"code\":1,\"msg\":\"用户名或密码错误\"}");
		SignActivity activity = signActivityFromStart();
		submit(activity, "demo", "bad");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertTrue(DaoMaster.getDefaultDaoSession(activity).getUserDao().loadAll().isEmpty());
	}

	@Test
	public void rejectedSessionSignsOut() throws Exception {
		signIn("7", "old");
		String expired = "{\"code\":2,\"msg\":\"登录已失效\"}";
		answer("opinions", expired);
		answer("statistic", expired);
		// Both first requests get code 2, and the code must then delete the user row, empty the id
		// and start SignActivity from the application context.
		NewsActivity news = start(NewsActivity.class, new Intent().putExtra("cate_id", "all").putExtra("cate_name", "全部"));
		waitFor(() -> DaoMaster.getDefaultDaoSession(RuntimeEnvironment.getApplication()).getUserDao().loadAll().isEmpty());
		assertEquals("", ValueStorage.getString("current_user_id"));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SignActivity.class.getName(), intent.getComponent().getClassName());

		// A page still open asks again, signed out: without a session for the server to refuse.
		pull(news.findViewById(R.id.pull_refresh_list), false);
		waitForAnswers("opinions", 2);
		// The repeated request carries no ucid, since the user row is gone.
		assertFalse(requests("opinions").get(1).containsKey("ucid"));
	}
}
