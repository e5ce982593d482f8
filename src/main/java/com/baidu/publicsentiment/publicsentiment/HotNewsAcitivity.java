/*
 * Shows a paged list of hot news with pull-down refresh and pull-up loading. loadData posts the
 * next page number and advances page. The response handler parses the reply, replaces the list on
 * a pull from the top and appends otherwise, and updates total, which decides whether a pull-up
 * asks for more. A main-thread Handler shows toasts when there is no network or no more data.
 * Tapping an item opens its details, and the list is redrawn when that screen returns RESULT_OK.
 */
package com.baidu.publicsentiment.publicsentiment;

import adapter.HotNewsAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.publicsentiment.base.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import model.News;

import network.AsyncHttpClient;
import network.HttpManager;
import network.RequestParams;
import network.StringHttpResponseHandler;

import org.json.JSONException;

import parse.HotNewsParse;

import utils.NetUtil;
import utils.Utils;

/**
 * Description: 热点新闻列表
 */
public class HotNewsAcitivity extends BaseActivity {

	private AsyncHttpClient mClient;
	private ArrayList<News> newsList = new ArrayList<News>();

	private HotNewsAdapter mAdapter;

	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	/**
	 * Count of pages requested so far. loadData sends page + 1 and then increments, so starting
	 * from 0 the first request asks for page 1.
	 */
	private int page = 0;
	/**
	 * Total item count reported with the last non-empty reply. It is compared with page * 20
	 * before loading more.
	 */
	private int total;
	private LinearLayout mProgressBarLayout;
	private FrameLayout mNoDataLayout;

	/**
	 * Request code for the details screen, matched in onActivityResult.
	 */
	public static final int HOT_REQUEST = 101;
	public static final int SET_NEWSLIST = 3;
	public static final int SHOW_TOAST = 4;
	public static final int NET_WORK = 5;

	private StringHttpResponseHandler httpResponseHandler = new StringHttpResponseHandler() {
		@Override
		public void onSuccess(String content) throws JSONException {
			List<News> list = HotNewsParse.parse(content);
			if (list != null && list.size() > 0) {
				mNoDataLayout.setVisibility(View.GONE);
				mPullRefreshListView.setVisibility(View.VISIBLE);
				total = HotNewsParse.getTotalNum();
				// A pull from the top replaces the list and any other mode appends. For example, a
				// pull-up after page 1 adds page 2 after the first entries.
				if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					newsList.clear();
				}
				newsList.addAll(list);
				mAdapter.notifyDataSetChanged();
			}else{
				mProgressBarLayout.setVisibility(View.GONE);
				// Only a list with nothing shown gives way to the no-data layout.
				if (newsList.isEmpty()) {
					mPullRefreshListView.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			mPullRefreshListView.onRefreshComplete();
			mProgressBarLayout.setVisibility(View.GONE);
			if (newsList.isEmpty()) {
				mPullRefreshListView.setVisibility(View.GONE);
			}
			// The page was not loaded: the next pull-up asks for it again.
			page--;
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			mPullRefreshListView.onRefreshComplete();
			super.onFinish();
		}
	};
	/**
	 * Created with the activity on the main thread, so these toasts and onRefreshComplete run on
	 * the UI thread. Both cases stop the refresh indicator, since no request was made.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_TOAST:
				Toast.makeText(HotNewsAcitivity.this, R.string.no_more_data,
						Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();

				break;
			case NET_WORK:
				Toast.makeText(HotNewsAcitivity.this, R.string.no_net_work,
						Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();

				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hotnews);
		initView();
		loadData();
	}

	private void initView() {
		mProgressBarLayout = (LinearLayout) findViewById(R.id.no_data_progressbar);
		mNoDataLayout = (FrameLayout) findViewById(R.id.no_data_layout);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("松开加载更多...");

		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在加载...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("松开刷新列表...");
		mListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(mListView);
		mAdapter = new HotNewsAdapter(this, newsList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HotNewsAcitivity.this,
						NewsDetailsActivity.class);
				// Passes the tapped item as the "news" extra. It is read at position - 1, so list
				// position 1 maps to adapter item 0.
				intent.putExtra("news", mAdapter.getItem(position - 1));
				startActivityForResult(intent, HOT_REQUEST);
				Utils.setReaded(HotNewsAcitivity.this, mAdapter
						.getItem(position - 1).getSeverId());
			}
		});
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With no network nothing is requested, so page and the list stay as they
						// are.
						if (!NetUtil.isNetworkAvailable(HotNewsAcitivity.this)) {
							handler.obtainMessage(NET_WORK).sendToTarget();
						} else {
							if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {

								// Resetting to 0 makes loadData ask for page 1 again, and the
								// handler clears the list because the mode is pull-from-start.
								page = 0;
								loadData();
							} else if (page * 20 < total) {
								// Treats a page as 20 items. With page = 2 and total = 45, 40 < 45
								// loads page 3; with page = 3, 60 is not below 45, so the
								// no-more-data toast shows instead.
								loadData();
							} else {
								handler.obtainMessage(SHOW_TOAST)
										.sendToTarget();
							}
						}

					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case HOT_REQUEST:
			if (resultCode == Activity.RESULT_OK) {
				// Rows are rebound only when the details screen returns RESULT_OK.
				mAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void loadData() {
		mClient = HttpManager.getHttpClientInstance();
		RequestParams params = HttpManager.getBaseRequestParams(this);
		params.put("page", page + 1 + "");
		// page advances before the reply arrives; onFailure steps it back.
		page++;
		mClient.post("http://news.example/api/v1/hotnews", params, httpResponseHandler);
	}

}
