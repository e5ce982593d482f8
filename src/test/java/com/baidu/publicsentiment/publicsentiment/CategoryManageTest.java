/*
 * Tests CategoryManage's channel store. It merges a server selection into the user's channels,
 * moves the rest into the other channels, splits those into system and defined ones, and checks
 * that another user's sign-in opens an empty store of that user's own.
 */
package com.baidu.publicsentiment.publicsentiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import manager.CategoryManage;

import model.Category;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import parse.CategoryParse;

/** The channel store merged from the server, split four ways, one database per user. */
public class CategoryManageTest extends AppTestBase {

	/** The server's selection: user-defined channels d[defs], system channels s[systems]. */
	private static List<Category> serverList(List<Integer> defs, List<Integer> systems) throws Exception {
		// Builds a selected-category answer with ids "d"+i and "s"+i, runs it through
		// CategoryParse and returns the parser's order list, just as the app gets it from the
		// server.
		String def = defs.stream().map(i -> "{\"id\":\"d" + i + "\",\"name\":\"定制" + i + "\"}").collect(Collectors.joining(","));
		String sys = systems.stream().map(i -> "{\"id\":\"s" + i + "\",\"name\":\"系统" + i + "\"}").collect(Collectors.joining(","));
		CategoryParse.parse(ok("{\"categories\":{\"sys\":[" + sys + "],\"def\":[" + def + "]}}"));
		return CategoryParse.getOrderList();
	}

	/**
	 * Both ends are inclusive, so range(1, 14) gives the 14 numbers 1 to 14.
	 */
	private static List<Integer> range(int from, int to) {
		List<Integer> numbers = new ArrayList<>();
		for (int i = from; i <= to; i++) {
			numbers.add(i);
		}
		return numbers;
	}

	/**
	 * The ids are sorted as strings, so "d10" comes before "d3"; the assertions compare
	 * membership, not display order.
	 */
	private static String ids(List<Category> channels) {
		return channels.stream().map(Category::getServerId).sorted().collect(Collectors.joining(","));
	}

	@Test
	public void mergesTheServerListAndSplitsIt() throws Exception {
		signIn("1", "st1");
		CategoryManage store = CategoryManage.getInstance(RuntimeEnvironment.getApplication());
		// "all" and the first twelve server channels are selected: d1 .. d12.
		store.updateCategory(serverList(range(1, 14), List.of(1)));
		assertEquals(13, store.getUserChannel().size());
		assertEquals("all", store.getUserChannel().get(0).getServerId());

		// d2 vanished, s2 is new.
		List<Integer> defs = range(1, 14);
		defs.remove(Integer.valueOf(2));
		// After this merge d2 leaves the user channels and nothing is pulled in to replace it, so
		// 12 remain. s2 and the unselected d13 and d14 join the other channels.
		store.updateCategory(serverList(defs, List.of(1, 2)));
		List<Category> user = store.getUserChannel();
		assertEquals("all,d1,d10,d11,d12,d3,d4,d5,d6,d7,d8,d9", ids(user));
		List<Category> other = store.getOtherChannel();
		assertEquals("d13,d14,s1,s2", ids(other));
		// In both groups the order field must run 0 to size-1 in list order, which means the gap
		// left by d2 has been closed.
		for (List<Category> group : List.of(user, other)) {
			for (int i = 0; i < group.size(); i++) {
				assertEquals(i, (int) group.get(i).getOrder());
			}
		}
		// System and defined channels hold only unselected channels: the other group split by
		// kind.
		assertEquals("s1,s2", ids(store.getSysChannel()));
		assertEquals("d13,d14", ids(store.getDefChannel()));
	}

	@Test
	public void aSecondUsersSignInOpensThatUsersOwnStore() throws Exception {
		signIn("1", "st1");
		CategoryManage.getInstance(RuntimeEnvironment.getApplication()).updateCategory(serverList(List.of(1), List.of(1)));
		// The sign-in answer switches to user 2, whose store has never been merged.
		answer("login", ok("{\"ucid\":\"2\",\"st\":\"st2\",\"name\":\"第二位\"}"));
		SignActivity sign = start(SignActivity.class, null);
		((EditText) sign.findViewById(R.id.login_name)).setText("second");
		((EditText) sign.findViewById(R.id.login_password)).setText("pw");
		sign.findViewById(R.id.login_tv).performClick();
		// The sign-in screen finishes once the login answer has been handled and the new user
		// stored.
		waitFor(sign::isFinishing);
		CategoryManage store = CategoryManage.getInstance(RuntimeEnvironment.getApplication());
		// The store now reads user 2's database, where user 1's s1 and d1 do not exist, so only
		// the default first channel is present.
		assertTrue(store.getSysChannel().isEmpty());
		assertEquals("全部", store.getUserChannel().get(0).getName());
		assertEquals(1, store.getUserChannel().size());
	}
}
