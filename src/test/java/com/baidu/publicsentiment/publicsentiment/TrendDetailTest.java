/*
 * Starts the trend detail screen with an intent that carries a category plus one-day and seven-day
 * line data, then checks the tabs, the chart bitmap and the opinion requests the screen sends. The
 * first test checks that only marked days get tabs, at most five. It also checks that the first
 * mark's request carries its time, timeline "1" and the category, and that switching ranges
 * redraws the chart. Last, a tab click must move the pager and request that mark with timeline
 * "7". The second test checks that a seven-day line spanning nine days still leaves a drawable.
 */
package com.baidu.publicsentiment.publicsentiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TabWidget;

import entity.OpionsLineItem;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;

/** Trend detail with marks, the 1-day / 7-day switch and a tab per mark. */
public class TrendDetailTest extends AppTestBase {

	@Test
	public void switchesRangesAndListsTheOpinionsOfEachMark() throws Exception {
		signIn("1", "st1");
		answerPages("opinions", 3);
		ArrayList<OpionsLineItem> oneDay = line(25, ONE_DAY, 2, 6);
		// Six marked days: only five get a tab, A to E.
		ArrayList<OpionsLineItem> sevenDays = line(7, SEVEN_DAYS, 0, 1, 2, 3, 4, 5);
		Intent intent = new Intent().putExtra("cate_id", "s1").putExtra("cate_name", "教育")
				.putParcelableArrayListExtra("onelist", oneDay).putParcelableArrayListExtra("sevenlist", sevenDays);
		TrendDetailActivity activity = start(TrendDetailActivity.class, intent);
		TabWidget tabs = activity.findViewById(R.id.tabwiget_trend);
		ViewPager pager = activity.findViewById(R.id.viewpager_trend);
		ImageView chart = activity.findViewById(R.id.image_trend);
		// The one-day line has two marks, so there are two tabs, labelled A and B, and each label
		// is followed by a bar in the joined text.
		assertEquals(2, tabs.getTabCount());
		assertEquals("A|B|", texts(tabs));
		// The first request belongs to the first mark, the one-day item at index 2, so its time,
		// timeline "1" and category id s1 are checked.
		waitForAnswers("opinions", 1);
		Map<String, String> first = requests("opinions").get(0);
		assertEquals(oneDay.get(2).getTime(), first.get("time"));
		assertEquals("1", first.get("timeline"));
		assertEquals("s1", first.get("cate_id"));
		// This bitmap is kept so that, after the switch, the chart can be shown to hold a
		// different bitmap object.
		Object oneDayChart = ((BitmapDrawable) chart.getDrawable()).getBitmap();

		activity.findViewById(R.id.seven_switch_layout).performClick();
		assertEquals(5, tabs.getTabCount());
		assertNotSame(oneDayChart, ((BitmapDrawable) chart.getDrawable()).getBitmap());
		// Clicking the fourth tab, index 3, must move the pager to page 3 and lead to a request
		// for seven-day item 3 with timeline "7".
		tabs.getChildTabViewAt(3).performClick();
		assertEquals(3, pager.getCurrentItem());
		waitFor(() -> requests("opinions").stream().anyMatch(r -> "7".equals(r.get("timeline"))
				&& sevenDays.get(3).getTime().equals(r.get("time"))));
	}

	@Test
	public void drawsARangeOfMoreThanSevenDays() throws Exception {
		signIn("1", "st1");
		answerPages("opinions", 3);
		Intent intent = new Intent().putExtra("cate_id", "s1").putExtra("cate_name", "教育")
				.putParcelableArrayListExtra("onelist", line(25, ONE_DAY, 2))
				.putParcelableArrayListExtra("sevenlist", line(9, SEVEN_DAYS, 1));
		TrendDetailActivity activity = start(TrendDetailActivity.class, intent);
		// This seven-day line covers nine days with one mark, and switching to it must still leave
		// a chart drawable in place.
		activity.findViewById(R.id.seven_switch_layout).performClick();
		assertNotNull(((ImageView) activity.findViewById(R.id.image_trend)).getDrawable());
	}
}
