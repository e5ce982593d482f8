/*
 * Shows one category's news as a paged pull-to-refresh list, topped by a header holding an index
 * grid and a trend chart. The category id and name come from the fragment arguments. onResume
 * either requests data over HTTP or, when the lists are already filled, just redraws from them.
 * Both request callbacks fill shared fields, namely newsList, total, page, indexList and the two
 * line lists. During a pull they refresh adapters directly; otherwise they post a message to
 * handler, which also does first-time view setup.
 */
package fragment;

import adapter.NewsAdapter;
import adapter.OpionsIndexAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.publicsentiment.base.BaseFragment;
import com.baidu.publicsentiment.publicsentiment.NewsDetailsActivity;
import com.baidu.publicsentiment.publicsentiment.R;
import com.baidu.publicsentiment.publicsentiment.TrendDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import entity.OpionsIndexItem;
import entity.OpionsLineItem;

import java.util.ArrayList;
import java.util.List;

import model.News;

import network.AsyncHttpClient;
import network.HttpManager;
import network.RequestParams;
import network.StringHttpResponseHandler;

import org.json.JSONException;

import parse.LineIndexParse;
import parse.OpinionsParse;

import utils.NetUtil;
import utils.Utils;

import widget.LineView;
import widget.MyGridView;

public class NewsFragment extends BaseFragment {

	private String cateId;
	private String name;
	private Activity activity;
	private NewsAdapter mAdapter;
	private PullToRefreshListView mPullRefreshListView;
	private ArrayList<News> newsList = new ArrayList<>();
	/**
	 * Total item count reported by the server; it decides whether pulling from the end may fetch
	 * another page.
	 */
	private int total;
	private List<OpionsIndexItem> indexList = new ArrayList<>();
	/**
	 * Data behind the trend chart: lineOneList is drawn in the header, and both lists are passed
	 * to TrendDetailActivity.
	 */
	private List<OpionsLineItem> lineOneList = new ArrayList<>();
	private List<OpionsLineItem> lineSevenList = new ArrayList<>();
	private View headView;
	private MyGridView mGridView;
	private ImageView mTrendView;
	private ListView mListView;

	private LinearLayout mProgressBarLayout;
	private FrameLayout mNoDataLayout;

	/**
	 * Message codes for handler; every view change the request callbacks ask for arrives through
	 * one of these.
	 */
	public static final int SET_NEWSLIST = 0;
	public static final int SET_INDEX_LINE = 1;
	public static final int SET_TOAST = 2;
	public static final int NET_WORK = 3;
	public static final int INVISIBLE_PROGRESSBAR = 4;

	private OpionsIndexAdapter mIndexAdapter;

	/**
	 * Number of pages fetched so far; 0 means none, and loadNewsData raises it before sending.
	 */
	private int page = 0;
	private boolean isDetail = false;
	private boolean isOneDay = true;
	private int selected = 0;
	private static final String TAG = "NewsFragment";

	/**
	 * initData runs before super.onCreate, so cateId and name are set before any view or request
	 * uses them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle b = getArguments();
		initData(b);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		onVisible();
		super.onResume();
	}

	/**
	 * With no news loaded and no network, the early return also skips the index request, so the
	 * header stays empty until a later resume or a pull.
	 */
	private void onVisible() {
		if (newsList == null || newsList.size() == 0) {
			if (!NetUtil.isNetworkAvailable(activity)) {
				handler.obtainMessage(INVISIBLE_PROGRESSBAR).sendToTarget();
				return;
			} else {
				loadNewsData();
			}
		} else {
			handler.obtainMessage(SET_NEWSLIST).sendToTarget();
		}
		if (indexList == null || indexList.size() <= 0 || lineOneList == null
				|| lineOneList.size() <= 0 || lineSevenList == null
				|| lineSevenList.size() <= 0) {
			loadIndexLineData();
		} else {
			handler.obtainMessage(SET_INDEX_LINE).sendToTarget();
		}
	}

	/**
	 * Declared as a field, so it belongs to the thread that creates the fragment, and view changes
	 * posted from callbacks run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				// An empty result hides the progress bar, leaving the no-data layout shown;
				// otherwise the no-data layout is hidden.
				if (total == 0) {
					mProgressBarLayout.setVisibility(View.GONE);
				} else {
					mNoDataLayout.setVisibility(View.GONE);
				}
				// mAdapter is normally set in onCreateView; a null one (after onDestroyView) is
				// rebuilt over the same newsList.
				if (mAdapter == null) {
					mAdapter = new NewsAdapter(activity, newsList);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				break;
			case SET_INDEX_LINE:
				if (mIndexAdapter == null) {
					mIndexAdapter = new OpionsIndexAdapter(activity, indexList);
				}
				mGridView.setAdapter(mIndexAdapter);
				mTrendView
						.setImageBitmap(LineView.getInstance(activity)
								.getLineView(isDetail, lineOneList, isOneDay,
										selected));
				break;
			case SET_TOAST:
				Toast.makeText(activity, R.string.no_more_data,
						Toast.LENGTH_LONG).show();
				mPullRefreshListView.onRefreshComplete();
				break;
			case NET_WORK:
				Toast.makeText(activity, R.string.no_net_work,
						Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
				break;
			// No break here, so it falls into default, which only breaks.
			case INVISIBLE_PROGRESSBAR:
				mProgressBarLayout.setVisibility(View.GONE);
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_fragment, null);

		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新列表...");
		mListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(mListView);

		// The adapter wraps newsList itself, so adding to or clearing that list plus
		// notifyDataSetChanged is how new data reaches the screen.
		mAdapter = new NewsAdapter(activity, newsList);
		mListView.setAdapter(mAdapter);

		headView = activity.getLayoutInflater().inflate(R.layout.head_for_listview, null);
		mGridView = (MyGridView) headView.findViewById(R.id.gridview);
		mTrendView = (ImageView) headView.findViewById(R.id.trend_view);
		mTrendView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService
						.onEvent(activity, "ps_trendanalysis", "点击首页趋势分析次数");
				Intent intent = new Intent(activity, TrendDetailActivity.class);
				// The intent carries the current line lists, whatever the last index response left
				// in the fields.
				intent.putParcelableArrayListExtra("onelist",
						(ArrayList<OpionsLineItem>) lineOneList);
				intent.putParcelableArrayListExtra("sevenlist",
						(ArrayList<OpionsLineItem>) lineSevenList);
				intent.putExtra("cate_name", name);
				intent.putExtra("cate_id", cateId);
				startActivity(intent);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(activity, NewsDetailsActivity.class);
				// position counts header rows ahead of the news items, and the code takes two of
				// them off, headView being one; the same item supplies the server id that is
				// marked as read.
				intent.putExtra("news", mAdapter.getItem(position - 2));
				// Request code 1 is matched in onActivityResult, which redraws the list when the
				// detail screen returns RESULT_OK.
				startActivityForResult(intent, 1);
				Utils.setReaded(
						activity,
						mAdapter.getItem(position - 2).getSeverId()
				);
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		// headView is added after the adapter is set and stays hidden until index data arrives.
		mListView.addHeaderView(headView);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!NetUtil.isNetworkAvailable(activity)) {
					handler.obtainMessage(NET_WORK).sendToTarget();
				} else {
					// Pulling from the start restarts at page 0 so the next request asks for page
					// 1 and its result replaces the list.
					if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						page = 0;
						loadNewsData();
					} else {
						// Assumes pages of 20: with total 45, page 2 gives 40 < 45 and page 3 is
						// fetched, while at page 3, 60 is not below 45 and the no-more-data toast
						// is shown.
						if (page * 20 < total) {
							loadNewsData();
						} else {
							handler.obtainMessage(SET_TOAST).sendToTarget();
						}
					}
				}
			}
		});

		mProgressBarLayout = (LinearLayout) view.findViewById(R.id.no_data_progressbar);
		mNoDataLayout = (FrameLayout) view.findViewById(R.id.no_data_layout);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initData(Bundle b) {
		// A missing arguments bundle leaves both fields empty rather than null.
		name = b != null ? b.getString("cate_name") : "";
		cateId = b != null ? b.getString("cate_id") : "";
	}

	private void loadNewsData() {
		AsyncHttpClient mClient = HttpManager.getHttpClientInstance();
		RequestParams params = HttpManager.getBaseRequestParams(activity);
		params.put("cate_id", cateId);
		// The page counter advances when the request is sent; a failed request takes it back.
		params.put("page", "" + ++page);
		mClient.post(activity, "http://opinions.example/api/v1/opinions", params,
				new StringHttpResponseHandler() {
					@Override
					public void onSuccess(String content) throws JSONException {
						// The parser also records the total count, read on the next line, so parse
						// must run first.
						ArrayList<News> list = (ArrayList) OpinionsParse
								.parse(content);
						total = OpinionsParse.getTotalNum();
						// A pull from the start has page reset to 0, so the list is emptied and
						// refilled from page 1; otherwise results are appended.
						if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							newsList.clear();
						}
						if (list != null) {
							newsList.addAll(list);
						}

						// During a pull the list is already showing, so only a redraw is needed;
						// otherwise handler runs the first-load view changes.
						if (mPullRefreshListView.isRefreshing()) {
							mAdapter.notifyDataSetChanged();
						} else {
							handler.obtainMessage(SET_NEWSLIST).sendToTarget();
						}
						mPullRefreshListView.setVisibility(View.VISIBLE);
						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						mPullRefreshListView.onRefreshComplete();
						mProgressBarLayout.setVisibility(View.GONE);
						// Takes back the increment made when the request was sent, so a retry asks
						// for the same page.
						page--;
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						mPullRefreshListView.onRefreshComplete();
						super.onFinish();
					}
				});
	}

	private void loadIndexLineData() {
		AsyncHttpClient mClient = HttpManager.getHttpClientInstance();
		RequestParams par = HttpManager.getBaseRequestParams(activity);
		par.put("cate_id", cateId);
		mClient.post(activity, "http://opinions.example/api/v1/statistic", par,
				new StringHttpResponseHandler() {
					@Override
					public void onSuccess(String content) throws JSONException {
						// Parsing fills the parser's lists, which are then taken up by the fields
						// below.
						LineIndexParse.parse(content);
						if (indexList != null && indexList.size() > 0) {
							indexList.clear();
						}
						if (lineOneList != null && lineOneList.size() > 0) {
							lineOneList.clear();
						}
						if (lineSevenList != null && lineSevenList.size() > 0) {
							lineSevenList.clear();
						}
						// The fields now point at the parser's lists, so the index adapter built
						// earlier may still hold the previous list object.
						indexList = LineIndexParse.getIndexList();
						lineSevenList = LineIndexParse.getLineSevenList();
						lineOneList = LineIndexParse.getLineOneList();
						if (indexList != null && lineSevenList != null
								&& lineOneList != null) {
							headView.setVisibility(View.VISIBLE);
							// Before the first grid there is no adapter to notify: the handler builds it.
							if (mPullRefreshListView.isRefreshing() && mIndexAdapter != null) {
								mIndexAdapter.notifyDataSetChanged();
								mTrendView.setImageBitmap(LineView.getInstance(
										activity).getLineView(isDetail,
										lineOneList, isOneDay, selected));
							} else {
								handler.obtainMessage(SET_INDEX_LINE)
										.sendToTarget();
							}

							super.onSuccess(content);
						} else {
							// If any list is missing the header is hidden and super.onSuccess is
							// not called.
							headView.setVisibility(View.GONE);
							return;
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						mPullRefreshListView.onRefreshComplete();
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						mPullRefreshListView.onRefreshComplete();
						super.onFinish();
					}
				});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
        // Dropping the adapter lets handler build a new one if a message arrives after the view is
        // gone.
        mAdapter = null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
