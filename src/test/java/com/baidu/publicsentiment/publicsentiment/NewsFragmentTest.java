/*
 * Covers a category page. Its first load asks for opinions and statistic by cate_id, fills a
 * six-cell index grid and a trend image, and pages opinions until the total is reached. Opening an
 * item marks it read, and the chart passes its data to the trend detail. One test holds the
 * statistic answer and later opinions answers on latches, to check that figures arriving
 * mid-refresh still fill the grid.
 */
package com.baidu.publicsentiment.publicsentiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import entity.OpionsLineItem;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import model.News;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import utils.Utils;

import widget.MyGridView;

/** A category's news page: index grid, trend chart, paged opinions, opening an item. */
public class NewsFragmentTest extends AppTestBase {

	@Test
	public void showsIndexesTrendAndPagesOpinions() throws Exception {
		NewsActivity activity = openCategory();
		assertEquals("教育", ((TextView) activity.findViewById(R.id.title)).getText());
		assertEquals("s1", requests("opinions").get(0).get("cate_id"));
		assertEquals("s1", requests("statistic").get(0).get("cate_id"));
		MyGridView grid = activity.findViewById(R.id.gridview);
		assertEquals(6, grid.getAdapter().getCount());
		// The grid alternates label and value cells, so its 6 cells hold three indexes: 54, 3 and
		// 21.
		assertTrue(texts(grid).startsWith("舆情指数|54|搜索指数|3|负面指数|21|"));
		assertNotNull(((ImageView) activity.findViewById(R.id.trend_view)).getDrawable());

		PullToRefreshListView ptr = activity.findViewById(R.id.pull_refresh_list);
		pull(ptr, true);
		// With 25 opinions, page 2 adds the last 5 to the first 20, and a further pull only shows
		// the no-more-data toast.
		waitFor(() -> rows(ptr) == 25);
		assertEquals("2", requests("opinions").get(1).get("page"));
		pull(ptr, true);
		waitFor(() -> activity.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, requests("opinions").size());
	}

	@Test
	public void figuresArrivingDuringARefreshFillTheGrid() throws Exception {
		signIn("1", "st1");
		answerPages("opinions", 25);
		CountDownLatch figures = new CountDownLatch(1);
		CountDownLatch refresh = new CountDownLatch(1);
		Function<Map<String, String>, String> pages = answers.get("opinions");
		// The first opinions request is answered at once. Any later one blocks until refresh is
		// released, so the pull-down below stays in progress while the figures arrive.
		answers.put("opinions", form -> requests("opinions").size() > 1 && !await(refresh) ? "" : pages.apply(form));
		// The statistic answer is held until figures is counted down.
		answers.put("statistic", form -> await(figures) ? statistic() : "");
		NewsActivity activity = start(NewsActivity.class, new Intent().putExtra("cate_id", "s1").putExtra("cate_name", "教育"));
		PullToRefreshListView ptr = activity.findViewById(R.id.pull_refresh_list);
		waitFor(() -> rows(ptr) == 20);
		// Pulled down while the figures are on their way: they arrive during the refresh.
		pull(ptr, false);
		waitFor(() -> requests("opinions").size() == 2);
		figures.countDown();
		MyGridView grid = activity.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		refresh.countDown();
	}

	/**
	 * Waits up to ten seconds; a timeout or an interrupt returns false, and the answers above then
	 * return an empty body.
	 */
	private static boolean await(CountDownLatch latch) {
		try {
			return latch.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			return false;
		}
	}

	@Test
	public void openedItemIsMarkedReadAndChartOpensTrendDetail() throws Exception {
		NewsActivity activity = openCategory();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Two header rows: the pull-to-refresh header and the index/trend header.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("o0", ((News) detail.getSerializableExtra("news")).getSeverId());
		assertTrue(Utils.getReaded(activity, "o0"));
		shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, null);
		settle();
		// getView with a null convert view draws the row fresh, so its selected state comes from
		// the read mark and not from a reused row.
		assertTrue(list.getAdapter().getView(2, null, list).findViewById(R.id.item_title).isSelected());
		assertTrue(!list.getAdapter().getView(3, null, list).findViewById(R.id.item_title).isSelected());

		activity.findViewById(R.id.trend_view).performClick();
		Intent trend = nextStarted(activity);
		assertEquals(TrendDetailActivity.class.getName(), trend.getComponent().getClassName());
		ArrayList<OpionsLineItem> oneDay = trend.getParcelableArrayListExtra("onelist");
		assertEquals(25, oneDay.size());
		// The one-day list must carry 25 points, with the fourth one marked.
		assertTrue(oneDay.get(3).isMark());
		assertEquals(7, trend.<OpionsLineItem>getParcelableArrayListExtra("sevenlist").size());
		assertEquals("s1", trend.getStringExtra("cate_id"));
	}
}
