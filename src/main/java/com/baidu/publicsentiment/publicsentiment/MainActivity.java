/*
 * Sends anyone without a signed-in user to the sign-in screen, then builds a tab strip and a
 * ViewPager from the user's channels. The channels come from a request whose result updates the
 * local channel store. When the request ends, setChannelView rebuilds the tabs and the pages
 * together, so tab i opens page i. selectTab keeps the two in step from both sides: a tab click
 * moves the pager, and a page change marks and centres its tab.
 */
package com.baidu.publicsentiment.publicsentiment;

import adapter.NewsFragmentPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.publicsentiment.base.BaseFragmentActivity;

import dao.DaoMaster;
import dao.UserDao;

import fragment.NewsFragment;

import java.util.ArrayList;
import java.util.List;

import manager.CategoryManage;

import model.Category;

import network.HttpManager;
import network.StringHttpResponseHandler;

import org.json.JSONException;

import parse.CategoryParse;

import utils.BaseTools;

import widget.ColumnHorizontalScrollView;

/**
 * Description: 首页 (the user's channels as tabs over their news pages)
 */
public class MainActivity extends BaseFragmentActivity {
	/** Screens opened by the tool bar's buttons, in the order of the buttons. */
	private static final Class<?>[] TOOL_BAR_SCREENS = { HotNewsAcitivity.class,
			CategoryActivity.class, SearchActivity.class, SettingActivity.class };

	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private LinearLayout mRadioGroupContent;
	private ViewPager mViewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private int mScreenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A user row with State 1 is what signIn writes, so an empty result means nobody has
		// signed in on this database.
		if (DaoMaster.getDefaultDaoSession(this).getUserDao().queryBuilder()
				.where(UserDao.Properties.State.eq(1)).list().isEmpty()) {
			startActivity(new Intent(this, SignActivity.class));
			finish();
			// Returning before setContentView keeps the rest of onCreate from touching views that
			// were never inflated.
			return;
		}
		setContentView(R.layout.activity_main);
		mScreenWidth = BaseTools.getWindowsWidth(this);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroupContent = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroupContent,
				(ImageView) findViewById(R.id.shade_left), (ImageView) findViewById(R.id.shade_right),
				findViewById(R.id.ll_more_columns), findViewById(R.id.rl_column));
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		ViewGroup toolBar = (ViewGroup) findViewById(R.id.tool_bar);
		for (int i = 0; i < TOOL_BAR_SCREENS.length; i++) {
			// Copied to a final local so that each listener keeps its own screen class.
			final Class<?> screen = TOOL_BAR_SCREENS[i];
			// getChildAt(i) must exist for every array entry, so the bar needs at least four
			// children.
			toolBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MainActivity.this, screen));
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
		}
		loadChannels();
	}

	/**
	 * Brings the local channel table in step with the server's selection, then shows the user's
	 * channels; without an answer the stored ones are shown.
	 */
	private void loadChannels() {
		HttpManager.getHttpClientInstance().post(this, HttpManager.BASE_URL + HttpManager.SELECTED_CATEGORY,
				HttpManager.getBaseRequestParams(this), new StringHttpResponseHandler() {
					@Override
					public void onSuccess(String content) throws JSONException {
						// parse is called first so that getOrderList has this response to read.
						CategoryParse.parse(content);
						CategoryManage.getInstance(MainActivity.this).updateCategory(
								CategoryParse.getOrderList());
						super.onSuccess(content);
					}

					@Override
					public void onFinish() {
						setChannelView(CategoryManage.getInstance(MainActivity.this).getUserChannel());
						super.onFinish();
					}
				});
	}

	private void setChannelView(List<Category> channels) {
		// The strip and the page list are both cleared first, so a second call rebuilds them from
		// scratch and index i stays the same channel in each.
		mRadioGroupContent.removeAllViews();
		fragments.clear();
		for (int i = 0; i < channels.size(); i++) {
			View tab = getLayoutInflater().inflate(R.layout.search_cloum_item_layout, null);
			((TextView) tab.findViewById(R.id.colum_textview)).setText(channels.get(i).getName());
			final int page = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(page);
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Margins are in pixels, which gives 10 px between neighbouring tabs.
			params.leftMargin = 5;
			params.rightMargin = 5;
			mRadioGroupContent.addView(tab, i, params);

			Bundle data = new Bundle();
			// The channel's server id and name become the page fragment's arguments under cate_id
			// and cate_name.
			data.putString("cate_id", channels.get(i).getServerId());
			data.putString("cate_name", channels.get(i).getName());
			NewsFragment fragment = new NewsFragment();
			fragment.setArguments(data);
			fragments.add(fragment);
		}
		// A new adapter is set each time because the fragment list it reads was just rebuilt.
		mViewPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		selectTab(0);
	}

	/** Marks the tab of the page shown and scrolls it to the middle of the strip. */
	private void selectTab(int position) {
		for (int i = 0; i < mRadioGroupContent.getChildCount(); i++) {
			// Only the tab at position is selected; every other tab is cleared.
			mRadioGroupContent.getChildAt(i).setSelected(i == position);
		}
		View tab = mRadioGroupContent.getChildAt(position);
		// Centres the tab by taking its middle minus half the screen width: a tab at left 600 with
		// width 100 on a 720 px screen gives 600 + 50 - 360 = 290.
		mColumnHorizontalScrollView.smoothScrollTo(
				tab.getLeft() + tab.getMeasuredWidth() / 2 - mScreenWidth / 2, 0);
	}
}
