/*
 * Tests CategoryActivity. It loads defined and system categories from two endpoints, shows them in
 * grids and a list, and checks that every pick starts NewsActivity with the chosen cate_id and
 * cate_name.
 */
package com.baidu.publicsentiment.publicsentiment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

/** User-defined and system categories, each opening its news page. */
public class CategoryTest extends AppTestBase {

	/**
	 * getNextStartedActivity removes the intent it returns, so each click must be checked once,
	 * before the next click queues another.
	 */
	private static void assertOpens(CategoryActivity activity, String id, String name) {
		Intent intent = nextStarted(activity);
		assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("cate_id"));
		assertEquals(name, intent.getStringExtra("cate_name"));
	}

	@Test
	public void definedAndSystemCategoriesOpenTheirNews() throws Exception {
		signIn("1", "st1");
		answer("alldefinecategory", ok("{\"categories\":[{\"id\":\"d1\",\"name\":\"在线教育\"},{\"id\":\"d2\",\"name\":\"消费维权\"}]}"));
		answer("allsystemcategory", ok("{\"categories\":[{\"id\":\"s1\",\"name\":\"教育\",\"subcategories\":"
				+ "[{\"id\":\"s11\",\"name\":\"高考\"}]},{\"id\":\"s2\",\"name\":\"财经\",\"subcategories\":"
				+ "[{\"id\":\"s21\",\"name\":\"股市\"},{\"id\":\"s22\",\"name\":\"消费\"}]}]}"));
		CategoryActivity activity = start(CategoryActivity.class, null);
		GridView defined = activity.findViewById(R.id.category_def_gridview);
		GridView subs = activity.findViewById(R.id.category_sys_gridview);
		// Before any choice, the sub grid holds the subcategories of the first system category,
		// which is only s11.
		waitFor(() -> defined.getAdapter().getCount() == 2 && subs.getAdapter().getCount() == 1);
		// Each defined cell shows the first character of its name, then the full name.
		assertEquals("在|在线教育|消|消费维权|", texts(defined));
		// Position 1 is the second defined category, d2.
		defined.performItemClick(null, 1, 1);
		assertOpens(activity, "d2", "消费维权");

		activity.findViewById(R.id.category_sys_layout).performClick();
		assertEquals(View.GONE, defined.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.category_sys_rel).getVisibility());
		ListView systems = activity.findViewById(R.id.category_sys_listview);
		// Choosing the second system category, s2, refills the sub grid with its two
		// subcategories.
		systems.performItemClick(null, 1, 1);
		assertEquals(2, subs.getAdapter().getCount());
		subs.performItemClick(null, 0, 0);
		assertOpens(activity, "s21", "股市");
		// The "all" button opens the chosen system category itself rather than one of its
		// subcategories.
		activity.findViewById(R.id.category_sys_all).performClick();
		assertOpens(activity, "s2", "财经");
	}
}
