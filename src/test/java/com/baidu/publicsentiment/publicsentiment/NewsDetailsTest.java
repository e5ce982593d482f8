/*
 * Exercises the opinion detail screen. It fetches the body by news id, fills the labelled fields,
 * opens the source link in a web view and closes on a mostly horizontal rightward swipe. It also
 * saves and removes favourites in the local database and shares by SMS or Weixin intents. CONTENT
 * is both the fetched answer and the value a favourite stores, which lets a reopened favourite
 * show without a second content request. Most tests start from openDetail, which waits until the
 * fetched title is on screen.
 */
package com.baidu.publicsentiment.publicsentiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.publicsentiment.wxapi.WXEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dao.DaoMaster;

import java.util.List;

import model.Favorite;
import model.News;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The detail screen, favourites and sharing. */
public class NewsDetailsTest extends AppTestBase {
	/**
	 * Sentiment "-1" must show as 负面, the time as month-day hour:minute only, and the body split
	 * after each 。 into lines that each end in a newline.
	 */
	private static final String CONTENT = ok("{\"title\":\"标题5\",\"sentiment\":\"-1\",\"source\":\"来源\","
			+ "\"author\":\"作者\",\"time\":\"2024-06-14 08:05:00\",\"body\":\"第一句。第二句。\","
			+ "\"url\":\"http://news.example/o5\"}");

	private NewsDetailsActivity openDetail() throws Exception {
		signIn("1", "st1");
		answer("content", CONTENT);
		News news = new News();
		news.setSeverId("o5");
		news.setTitle("标题5");
		news.setUrl("http://news.example/o5");
		news.setSentiment("-1");
		NewsDetailsActivity activity = start(NewsDetailsActivity.class, new Intent().putExtra("news", news));
		waitFor(() -> "标题5".equals(((TextView) activity.findViewById(R.id.news_title)).getText().toString()));
		return activity;
	}

	/**
	 * Gives the resource id the favourite icon's drawable was created from, so tests compare ids
	 * rather than images.
	 */
	private static int favoriteIcon(NewsDetailsActivity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.news_favor)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheFetchedOpinionAndOpensTheOriginal() throws Exception {
		NewsDetailsActivity activity = openDetail();
		assertEquals("o5", requests("content").get(0).get("id"));
		int[] ids = { R.id.news_attribute, R.id.news_source, R.id.news_author, R.id.news_time, R.id.news_detail };
		String[] shown = { "负面", "来源", "作者", "06-14 08:05", "第一句。\n第二句。\n" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
		}

		activity.findViewById(R.id.news_check_source).performClick();
		Intent intent = nextStarted(activity);
		assertEquals("http://news.example/o5", intent.getStringExtra("url"));
		WebViewActivity web = start(WebViewActivity.class, intent);
		assertEquals("http://news.example/o5", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/**
	 * When the server refuses the detail, neither the source link nor the favourite button may
	 * act: no activity starts and the Favorite table stays empty.
	 */
	@Test
	public void aRefusedDetailOpensNoOriginalAndSavesNoFavourite() throws Exception {
		signIn("1", "st1");
		answer("content", "{\"code\":1}");
		News news = new News();
		news.setSeverId("o5");
		NewsDetailsActivity activity = start(NewsDetailsActivity.class, new Intent().putExtra("news", news));
		waitForAnswers("content", 1);
		activity.findViewById(R.id.news_check_source).performClick();
		assertNull(nextStarted(activity));
		activity.findViewById(R.id.news_favor).performClick();
		assertTrue(DaoMaster.getDefaultDaoSession(activity).getFavoriteDao().loadAll().isEmpty());
	}

	@Test
	public void rightSwipeGoesBackButAnUpwardOneDoesNot() throws Exception {
		NewsDetailsActivity activity = openDetail();
		// The first gesture moves 300 right and 250 up, and the upward part must keep it from
		// counting as a back swipe. The second moves 250 right and 20 down, which does close the
		// screen.
		swipe(activity, 300, -250);
		assertTrue(!activity.isFinishing());
		swipe(activity, 250, 20);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Sends down, move and up events 20 ms apart, starting from (20, 300) with the move at the
	 * halfway point. For dx 300 and dy -250 the points are (20,300), (170,175) and (320,50).
	 */
	private static void swipe(NewsDetailsActivity activity, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float[][] points = { { 20, 300 }, { 20 + dx / 2, 300 + dy / 2 }, { 20 + dx, 300 + dy } };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], points[i][0], points[i][1], 0));
		}
	}

	@Test
	public void favouriteIsListedAndReopensOfflineThenRemoved() throws Exception {
		NewsDetailsActivity activity = openDetail();
		assertEquals(R.drawable.favorite_normal, favoriteIcon(activity));
		activity.findViewById(R.id.news_favor).performClick();
		assertEquals(R.drawable.favorite_selected, favoriteIcon(activity));
		List<Favorite> saved = DaoMaster.getDefaultDaoSession(activity).getFavoriteDao().loadAll();
		assertEquals(1, saved.size());
		// The favourite's value is the whole fetched answer, not only the title.
		assertEquals(CONTENT, saved.get(0).getValue());

		ActivityController<FavoriteAcitivity> controller = Robolectric.buildActivity(FavoriteAcitivity.class).setup();
		FavoriteAcitivity favorites = controller.get();
		ListView list = favorites.findViewById(R.id.favorite_listview);
		assertEquals(1, list.getAdapter().getCount());
		// The favourites list has no header row, so position 0 is the one saved favourite.
		list.performItemClick(null, 0, 0);
		NewsDetailsActivity reopened = start(NewsDetailsActivity.class, nextStarted(favorites));
		assertEquals("标题5", ((TextView) reopened.findViewById(R.id.news_title)).getText().toString());
		assertEquals(R.drawable.favorite_selected, favoriteIcon(reopened));
		// Still one content request: the reopened screen builds itself from the stored value.
		assertEquals(1, requests("content").size());

		reopened.findViewById(R.id.news_favor).performClick();
		assertTrue(DaoMaster.getDefaultDaoSession(activity).getFavoriteDao().loadAll().isEmpty());
		assertEquals(R.drawable.favorite_normal, favoriteIcon(reopened));
		// Pausing and resuming reloads the favourites list, which then drops the removed row and
		// shows the empty view.
		controller.pause().resume();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, favorites.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void sharesAChannelOpinionBySmsAndWeixin() throws Exception {
		NewsActivity channel = openCategory();
		answer("content", CONTENT);
		// Two header rows, then o0: position 7 is o5, whose summary comes from the list's row.
		((PullToRefreshListView) channel.findViewById(R.id.pull_refresh_list)).getRefreshableView()
				.performItemClick(null, 7, 7);
		NewsDetailsActivity activity = start(NewsDetailsActivity.class,
				shadowOf(channel).getNextStartedActivityForResult().intent);
		waitFor(() -> "标题5".equals(((TextView) activity.findViewById(R.id.news_title)).getText().toString()));
		activity.findViewById(R.id.news_share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.share_sms).performClick();
		// Choosing a channel must dismiss the share dialog before the SMS intent starts.
		assertTrue(!dialog.isShowing());
		Intent sms = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("标题5\n摘要5\nhttp://news.example/o5", sms.getStringExtra("sms_body"));

		activity.findViewById(R.id.news_share).performClick();
		dialog.findViewById(R.id.share_weixin).performClick();
		// The Weixin choice starts a chooser, and its EXTRA_INTENT holds the ACTION_SEND that
		// carries the shared text.
		Intent send = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("标题5") && text.contains("摘要5") && text.contains("http://news.example/o5"));

		// The Weixin callback screen must finish as soon as it starts.
		assertTrue(start(WXEntryActivity.class, new Intent()).isFinishing());

		// Saved as a favourite and reopened from the list, it shares the same summary.
		activity.findViewById(R.id.news_favor).performClick();
		FavoriteAcitivity favorites = start(FavoriteAcitivity.class, null);
		((ListView) favorites.findViewById(R.id.favorite_listview)).performItemClick(null, 0, 0);
		NewsDetailsActivity reopened = start(NewsDetailsActivity.class, nextStarted(favorites));
		reopened.findViewById(R.id.news_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_sms).performClick();
		assertEquals("标题5\n摘要5\nhttp://news.example/o5", nextStarted(reopened).getStringExtra("sms_body"));
	}
}
