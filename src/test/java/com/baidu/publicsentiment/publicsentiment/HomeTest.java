/*
 * Tests MainActivity. It builds channel tabs and one pager page per tab from the selected
 * categories, checks that a tab click moves the pager and loads that channel's opinions, and
 * checks that the toolbar buttons start their screens.
 */
package com.baidu.publicsentiment.publicsentiment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;

/** The home screen's channel tabs from the server, one news page each, and its buttons. */
public class HomeTest extends AppTestBase {

	@Test
	public void showsTheSelectedChannelsAsTabsOverTheirNewsPages() throws Exception {
		signIn("1", "st1");
		answer("selectedcategory", ok("{\"categories\":{\"sys\":[{\"id\":\"s1\",\"name\":\"教育\"}],"
				+ "\"def\":[{\"id\":\"d1\",\"name\":\"在线教育\"}]}}"));
		answerPages("opinions", 2);
		answer("statistic", statistic());
		MainActivity activity = start(MainActivity.class, null);
		LinearLayout tabs = activity.findViewById(R.id.mRadioGroup_content);
		// Three tabs are expected: the default all channel, then defined d1, then system s1.
		// Defined channels come first even though the answer lists sys first.
		waitFor(() -> tabs.getChildCount() == 3);
		assertEquals("全部|在线教育|教育|", texts(tabs));
		assertEquals(true, tabs.getChildAt(0).isSelected());
		// The first page loads its opinions with cate_id "all".
		waitFor(() -> requests("opinions").stream().anyMatch(r -> "all".equals(r.get("cate_id"))));

		ViewPager pager = activity.findViewById(R.id.mViewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// Clicking the third tab moves the pager to page 2 and loads s1's opinions.
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(true, tabs.getChildAt(2).isSelected());
		waitFor(() -> requests("opinions").stream().anyMatch(r -> "s1".equals(r.get("cate_id"))));

		ViewGroup toolBar = activity.findViewById(R.id.tool_bar);
		// The first four toolbar children, in order, start these screens; each started intent is
		// read and removed before the next click.
		Class<?>[] screens = { HotNewsAcitivity.class, CategoryActivity.class, SearchActivity.class, SettingActivity.class };
		for (int i = 0; i < screens.length; i++) {
			toolBar.getChildAt(i).performClick();
			Intent intent = nextStarted(activity);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}
	}
}
