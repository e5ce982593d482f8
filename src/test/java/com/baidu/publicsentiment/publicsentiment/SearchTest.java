/*
 * Drives the search screen. A keyword search sends one request whose answer holds six groups, and
 * each group becomes a tab named with its total. Each tab's list then pages through search2 with
 * the tab's label and the keyword. The category tab opens a category page, an empty keyword is
 * stopped before any request, and the history keeps recent keywords. openSearch answers both
 * endpoints before the screen starts, and search waits for a given running count of search
 * requests.
 */
package com.baidu.publicsentiment.publicsentiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adapter.NewsFragmentPagerAdapter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Search with six result tabs, paging per tab, category results and the history. */
public class SearchTest extends AppTestBase {

	/**
	 * Builds one result group; for example, group(2, rows) gives {"total":2,"content":[rows]}. The
	 * tab shows the total, not the number of rows.
	 */
	private static String group(int total, String rows) {
		return "{\"total\":" + total + ",\"content\":[" + rows + "]}";
	}

	private SearchActivity openSearch() throws Exception {
		signIn("1", "st1");
		answer("search", ok("{\"categories\":" + group(1, "{\"cate_id\":\"s11\",\"cate_name\":\"高考\"}")
				+ ",\"negative_opinions\":" + group(25, opinionRows(0, 20)) + ",\"news\":" + group(2, opinionRows(0, 2))
				+ ",\"tieba\":" + group(0, "") + ",\"weibo\":" + group(1, opinionRows(3, 1))
				+ ",\"other\":" + group(0, "") + "}"));
		answerPages("search2", 25);
		return start(SearchActivity.class, null);
	}

	private void search(SearchActivity activity, String keywords, int count) {
		((EditText) activity.findViewById(R.id.search_edit)).setText(keywords);
		activity.findViewById(R.id.search_image).performClick();
		// count is the running total of search requests, so each call must pass one more than the
		// call before it.
		waitForAnswers("search", count);
	}

	/** The view of the result tab's fragment at a position. */
	private static View page(SearchActivity activity, int position) {
		ViewPager pager = activity.findViewById(R.id.mViewPager);
		return ((NewsFragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
	}

	@Test
	public void emptyKeywordIsRefused() throws Exception {
		SearchActivity activity = openSearch();
		activity.findViewById(R.id.search_image).performClick();
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
		settle();
		assertTrue(requests.isEmpty());
	}

	@Test
	public void aRefusedSearchBuildsNoTabs() throws Exception {
		SearchActivity activity = openSearch();
		answer("search", "{\"code\":1}");
		search(activity, "高考", 1);
		// A refused answer must hide the progress bar and add no tab views.
		assertEquals(View.GONE, activity.findViewById(R.id.no_data_progressbar).getVisibility());
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.mRadioGroup_content)).getChildCount());
	}

	@Test
	public void aFailedPageIsAskedForAgain() throws Exception {
		SearchActivity activity = openSearch();
		search(activity, "高考", 1);
		PullToRefreshListView negative = page(activity, 1).findViewById(R.id.pull_refresh_list);
		waitFor(() -> rows(negative) == 20);
		answers.remove("search2");
		pull(negative, true);
		waitForAnswers("search2", 1);
		answerPages("search2", 25);
		pull(negative, true);
		// The retry still asks for page 2, as the failed request did, so the list ends at 25 with
		// no page skipped.
		waitFor(() -> rows(negative) == 25);
		assertEquals("2", requests("search2").get(1).get("page"));
	}

	@Test
	public void showsSixTabsWithTotalsPagesATabAndOpensACategory() throws Exception {
		SearchActivity activity = openSearch();
		search(activity, "高考", 1);
		assertEquals("高考", requests("search").get(0).get("keywords"));
		LinearLayout tabs = activity.findViewById(R.id.mRadioGroup_content);
		assertEquals("分类(1)|负面舆情(25)|新闻(2)|贴吧(0)|微博(1)|其他(0)|", texts(tabs));
		ViewPager pager = activity.findViewById(R.id.mViewPager);
		// The pager must open on the negative-opinions tab at index 1, not on categories.
		assertEquals(1, pager.getCurrentItem());

		PullToRefreshListView negative = page(activity, 1).findViewById(R.id.pull_refresh_list);
		waitFor(() -> rows(negative) == 20);
		pull(negative, true);
		waitFor(() -> rows(negative) == 25);
		assertEquals("negative_opinions", requests("search2").get(0).get("label"));
		assertEquals("高考", requests("search2").get(0).get("keywords"));
		// The first search2 request already asks for page 2, because the first 20 rows came with
		// the search answer.
		assertEquals("2", requests("search2").get(0).get("page"));

		tabs.getChildAt(0).performClick();
		assertEquals(0, pager.getCurrentItem());
		settle();
		ListView categories = ((PullToRefreshListView) page(activity, 0).findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
		// Position 0 is the pull-to-refresh header, so 1 is the single category.
		categories.performItemClick(null, 1, 1);
		Intent intent = nextStarted(activity);
		assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("s11", intent.getStringExtra("cate_id"));
		assertEquals("高考", intent.getStringExtra("cate_name"));
	}

	@Test
	public void historyKeepsTheLastFiveSearchesNewestFirst() throws Exception {
		SearchActivity activity = openSearch();
		String[] words = { "k1", "k2", "k3", "k4", "k5", "k6", "k2" };
		for (int i = 0; i < words.length; i++) {
			search(activity, words[i], i + 1);
		}
		activity.findViewById(R.id.search_edit).performClick();
		settle();
		ListView history = activity.findViewById(R.id.search_notice_listview);
		assertEquals(View.VISIBLE, history.getVisibility());
		// Seven searches with k2 repeated: the repeat moves k2 to the front instead of listing it
		// twice. Only five stay, so k1 drops out.
		assertEquals("k2|k6|k5|k4|k3|", texts(history));

		// Position 1 is k6, and tapping it runs an eighth search with that keyword.
		history.performItemClick(null, 1, 1);
		waitForAnswers("search", words.length + 1);
		assertEquals("k6", requests("search").get(words.length).get("keywords"));
	}
}
