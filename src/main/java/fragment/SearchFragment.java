/*
 * Shows one labelled group of search results in a pull-to-refresh list and loads further pages
 * from a search service. initData takes the first page and its total from a serialized map in the
 * fragment arguments, choosing the entry by the label in enName. onCreateView wires the list and
 * posts SET_NEWSLIST, so the main-thread handler builds the adapter. Pull-down and pull-up both go
 * through loadData, which shares the page counter and newsList with the handler; its callbacks
 * either notify the adapter or post SET_NEWSLIST again. The "categories" label is never paged and
 * opens a channel screen on tap instead of a news detail screen.
 */
package fragment;

import adapter.SearchAdapter;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.publicsentiment.base.BaseFragment;
import com.baidu.publicsentiment.publicsentiment.NewsActivity;
import com.baidu.publicsentiment.publicsentiment.NewsDetailsActivity;
import com.baidu.publicsentiment.publicsentiment.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.News;

import network.AsyncHttpClient;
import network.HttpManager;
import network.RequestParams;
import network.StringHttpResponseHandler;

import org.json.JSONException;

import parse.SearchParse;

import utils.NetUtil;
import utils.Utils;

import widget.MySerializableMap;

/**
 * 搜索结果显示页面
 * 
 */
public class SearchFragment extends BaseFragment {
	private static final String TAG = "SearchFragment";
	private int channelId; // 频道id
    private String name ;
    private String enName;
    private String keywords;
    /**
     * Total result count for the chosen label, read from the arguments. Pull-up compares it with
     * page * 20 to decide whether another page exists, and SET_NEWSLIST keeps the no-data layout
     * when it is 0.
     */
    private int total;
	private SearchAdapter mAdapter;
	/**
	 * Replaced in initData by the list stored in the arguments' map, and an unknown label keeps
	 * this empty list. After that it is only cleared and appended to, never reassigned, so the
	 * object handed to the adapter stays the one being changed.
	 */
	private ArrayList<News> newsList = new ArrayList<News>();
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	/**
	 * Starts at 1, as the arguments hold the first page of results, so the first pull-up asks for
	 * page 2. Incremented before each request, so it names the page being fetched; a failed
	 * request takes it back.
	 */
	private int page = 1 ;

	private FrameLayout mNoDataLayout;
	private LinearLayout mProgressBarLayout;
	private MySerializableMap myMap;
	private Activity activity;
	/**
	 * Contents of the serialized map from the arguments, holding each label's result list and its
	 * total.
	 */
	private Map map = new HashMap<String, Object>();
	/**
	 * True only when enName is exactly "categories". Such results are not paged, and a tap opens a
	 * channel screen.
	 */
	private boolean isCategory = false;
	
	// 新闻数据返回标示
	public static final int SET_NEWSLIST = 0;

	// 显示吐司标示
	public static final int SHOW_TOAST = 1;

	// 网络错误标实
	public static final int NET_WORK = 2;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads the arguments before super.onCreate, so the list and total are set before
		// onCreateView posts SET_NEWSLIST.
		initData();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.search_fragment, null);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		// 上拉加载
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("松开加载更多...");
		// 下拉刷新
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在加载...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"松开刷新列表...");
		mListView = mPullRefreshListView.getRefreshableView();
		
		registerForContextMenu(mListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Category results open that channel's news list by its id and name; other results
				// open the detail screen for the tapped item.
				if(isCategory){
					Intent intent = new Intent(activity,
							NewsActivity.class);
					// List positions are one higher than adapter indexes because the
					// pull-to-refresh list counts its header row first, so tapping position 1
					// opens adapter item 0.
					intent.putExtra("cate_id", mAdapter.getItem(position - 1).getCateId());
					intent.putExtra("cate_name", mAdapter.getItem(position - 1).getCateName());
					startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
				else{
					Intent intent = new Intent(activity,
							NewsDetailsActivity.class);
					intent.putExtra("news", mAdapter.getItem(position - 1));
					// Request code 1 is what onActivityResult checks to redraw the list when the
					// detail screen returns OK. The item is also marked read by its server id.
					startActivityForResult(intent, 1);
					Utils.setReaded(activity, mAdapter.getItem(position - 1).getSeverId());
					activity.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
				
			}
		});
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Checked first, so with no network neither refresh nor paging is tried,
						// and the NET_WORK case closes the pull header.
						if (!NetUtil.isNetworkAvailable(activity)) {
							handler.obtainMessage(NET_WORK).sendToTarget();
						}else if(isCategory){
							// Category results have only the page from the arguments, so any pull
							// just reports no more data.
							handler.obtainMessage(SHOW_TOAST).sendToTarget();
						} else {
							// 下拉刷新
							if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
								// Set to 0 because loadData increments before sending, so a
								// pull-down asks for page 1 again and onSuccess replaces the list.
								page = 0 ;
								loadData();
							}else{
								// Counts 20 results per page. With total 45, page 1 gives 20 < 45
								// and loads page 2; page 2 gives 40 < 45 and loads page 3; page 3
								// gives 60, so the no-more-data toast shows.
								if (page * 20 < total) {
									loadData();
								} else {
									handler.obtainMessage(SHOW_TOAST).sendToTarget();
								}
							}
						}
					}
				});
		mProgressBarLayout = (LinearLayout) view
				.findViewById(R.id.no_data_progressbar);
		mNoDataLayout = (FrameLayout) view.findViewById(R.id.no_data_layout);
		// Posted rather than run directly, so the adapter is built when the main thread handles
		// the message; posted for each new view, as onDestroyView drops the adapter.
		handler.obtainMessage(SET_NEWSLIST).sendToTarget();
		return view;
	}
	
	/**
	 * 加载数据
	 */
	private void loadData() {
		// Callers set page so that the pre-increment below gives the wanted page: 0 for a refresh,
		// or the last loaded page for a pull-up.
		AsyncHttpClient client = HttpManager.getHttpClientInstance();
		RequestParams params = HttpManager.getBaseRequestParams(activity);
		params.put("label", enName);
        params.put("keywords", keywords);
		params.put("page", ""+ (++page));

		client.post(activity, "http://search.example/api/v1/search2", params,
				new StringHttpResponseHandler() {
					@Override
					public void onSuccess(String content) throws JSONException {
						List<News> list = SearchParse
								.search2Parse(content);
						// The mode of the gesture that started the request decides between
						// replacing the list (pull-down) and appending to it (pull-up). A null
						// parse result on a pull-down leaves the list cleared.
						if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							newsList.clear();
						}
						if(list != null){
						newsList.addAll(list);
						}
						// 刷新中已经拿到数据，adapter 更新
						if (mPullRefreshListView.isRefreshing()) {
							mAdapter.notifyDataSetChanged();
						} else {
							handler.obtainMessage(SET_NEWSLIST).sendToTarget();
						}
						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// The page was not loaded: the next pull-up asks for it again.
						page--;
						// Hides the progress bar on failure; otherwise SET_NEWSLIST hides it only
						// when total is 0.
						mProgressBarLayout.setVisibility(View.GONE);
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						// Closes the pull header once the request ends.
						mPullRefreshListView.onRefreshComplete();
						super.onFinish();
					}
				});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Only an OK result from the detail screen redraws the list; other request codes fall
			// through to the default branch.
			if (resultCode == Activity.RESULT_OK) {
				mAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initData() {
		Bundle args = getArguments();
		// Each value falls back to an empty string or 0 when there are no arguments.
		name = args != null ? args.getString("name") : "";
		channelId = args != null ? args.getInt("id", 0) : 0;
		enName = args != null ? args.getString("enName") : "";
        keywords = args != null ? args.getString("keywords") : "";
		if(enName.equals("categories")){
			isCategory = true;
		}else{
			isCategory = false;
		}
		
        myMap = (MySerializableMap) args.getSerializable("my_map");
        map = myMap.getMap();
        // Each label selects its own list and total from the map. "negative_opinions" reads
        // "negative_total", while the other labels use the label followed by "_total". An unknown
        // label leaves newsList empty and total 0.
        switch (enName) {
        case "categories":
        	newsList = (ArrayList<News>)map.get("categories");
            total = (Integer)map.get("categories_total");
			break;
        case "negative_opinions":
        	newsList = (ArrayList<News>)map.get("negative_opinions");
            total = (Integer)map.get("negative_total");
			break;
        case "news":
        	newsList = (ArrayList<News>)map.get("news");
            total = (Integer)map.get("news_total");
			break;
        case "tieba":
        	newsList = (ArrayList<News>)map.get("tieba");
            total = (Integer)map.get("tieba_total");
			break;
        case "weibo":
        	newsList = (ArrayList<News>)map.get("weibo");
            total = (Integer)map.get("weibo_total");
			break;
        case "other":
        	newsList = (ArrayList<News>)map.get("other");
            total = (Integer)map.get("other_total");
			break;

		default:
			break;
        }
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so that the handler's null check creates an adapter for the next ListView
		// instead of notifying the old one.
		mAdapter = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, so list and view changes
	 * from the refresh listener and the request callbacks are applied there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
			// With total 0 the progress bar is hidden and the no-data layout stays; otherwise the
			// no-data layout is hidden. The adapter is created once per view and reattached on
			// every message.
			if(total == 0){
				mProgressBarLayout.setVisibility(View.GONE);
			}
			else{
				mNoDataLayout.setVisibility(View.GONE);
			}
			if (mAdapter == null) {
				mAdapter = new SearchAdapter(activity, newsList, enName, keywords);
			} else {
				mAdapter.notifyDataSetChanged();
			}
			mListView.setAdapter(mAdapter);
				break;

			case SHOW_TOAST:
				Toast.makeText(activity, R.string.no_more_data,
						Toast.LENGTH_SHORT).show();
				// Closes the pull header here because no request was sent, so no request callback
				// will close it for this pull.
				mPullRefreshListView.onRefreshComplete();
				break;

			case NET_WORK:
				Toast.makeText(activity, R.string.no_net_work,
						Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
