/*
 * Drives the hot-news screen against answered requests. It checks that the list grows by twenty
 * rows per pull-up until the server has no more, and that a pull-down starts again at page one. It
 * also checks that a failed page leaves the list in place for another pull, and that opening a row
 * marks it read. Each test first goes through openHotNews, which waits for the first page before
 * any assertion.
 */
package com.baidu.publicsentiment.publicsentiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import model.News;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import utils.Utils;

/** Hot news pages, refresh, detail and read marking. */
public class HotNewsTest extends AppTestBase {

	/**
	 * Returns only once the first page is shown, and Math.min caps the wait at a page of 20: for
	 * 45 items it waits for 20 rows, for 3 items it waits for all 3.
	 */
	private HotNewsAcitivity openHotNews(int total) throws Exception {
		signIn("1", "st1");
		answerPages("hotnews", total);
		HotNewsAcitivity activity = start(HotNewsAcitivity.class, null);
		PullToRefreshListView ptr = activity.findViewById(R.id.pull_refresh_list);
		waitFor(() -> rows(ptr) == Math.min(total, 20));
		return activity;
	}

	@Test
	public void pagesByTwentyUntilNoMoreData() throws Exception {
		HotNewsAcitivity activity = openHotNews(45);
		PullToRefreshListView ptr = activity.findViewById(R.id.pull_refresh_list);
		assertEquals("1", requests("hotnews").get(0).get("page"));

		// Each pull-up asks for the next page: page 2 brings the list to 20 + 20 = 40 rows, and
		// page 3 adds the last 5 for 45.
		pull(ptr, true);
		waitFor(() -> rows(ptr) == 40);
		pull(ptr, true);
		waitFor(() -> rows(ptr) == 45);
		assertEquals("3", requests("hotnews").get(2).get("page"));
		// With all 45 loaded, a further pull-up only shows the no-more-data toast and sends no
		// request, so the count stays at 3.
		pull(ptr, true);
		waitFor(() -> activity.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, requests("hotnews").size());

		pull(ptr, false);
		waitFor(() -> requests("hotnews").size() == 4 && rows(ptr) == 20);
		assertEquals("1", requests("hotnews").get(3).get("page"));
	}

	@Test
	public void aFailedPageKeepsTheListToPullAgain() throws Exception {
		HotNewsAcitivity activity = openHotNews(45);
		PullToRefreshListView ptr = activity.findViewById(R.id.pull_refresh_list);
		// Without an answer the page-2 request fails; after it the list must still be visible and
		// a new pull must reach 40.
		answers.remove("hotnews");
		pull(ptr, true);
		waitForAnswers("hotnews", 2);
		assertEquals(View.VISIBLE, ptr.getVisibility());
		answerPages("hotnews", 45);
		pull(ptr, true);
		waitFor(() -> rows(ptr) == 40);
	}

	@Test
	public void openedItemIsDrawnAsRead() throws Exception {
		HotNewsAcitivity activity = openHotNews(3);
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The list's first row is the pull-to-refresh header: row 2 is the second opinion.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("o1", ((News) intent.getSerializableExtra("news")).getSeverId());
		assertTrue(Utils.getReaded(activity, "o1"));

		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
		settle();
		assertTrue(((TextView) list.getChildAt(2).findViewById(R.id.item_title)).isSelected());
		assertTrue(!((TextView) list.getChildAt(1).findViewById(R.id.item_title)).isSelected());
	}
}
