/*
 * Shows a trend chart for one category and, under it, news lists for up to five marked points on
 * that chart, over either a one-day or a seven-day range. The category name, id and both lists of
 * chart points arrive as Intent extras; initTime picks out the marked points, and setNewsData
 * builds one tab and one pager page per point. The range switches, tab clicks and page swipes all
 * share isOneDay and selected, which decide both the chart bitmap drawn by LineView and which
 * fragment getItem creates. Each page is a MyFragment that requests its own paged news list for
 * the category, point time and range, reloading on a pull from the top and loading more on a pull
 * from the bottom.
 */
package com.baidu.publicsentiment.publicsentiment;

import adapter.NewsAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.publicsentiment.base.BaseFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import entity.OpionsLineItem;

import java.util.ArrayList;
import java.util.List;

import model.News;

import network.AsyncHttpClient;
import network.HttpManager;
import network.RequestParams;
import network.StringHttpResponseHandler;

import org.json.JSONException;

import parse.OpinionsParse;

import utils.NetUtil;
import utils.Utils;

import widget.LineView;

public class TrendDetailActivity extends BaseFragmentActivity  {
    private TextView mTitle;
    private ImageView mTrend;
    private LinearLayout mOneLayout;
    private LinearLayout mSevenLayout;
    /**
     * Labels for the tabs and pages, indexed by point position; their five entries match the five
     * slots of mOneTime and mSevenTime, which bound how many tabs setNewsData can make.
     */
    private String[] mName = {"A", "B", "C", "D", "E"};
    private ViewPager  mViewPager;
    private TabWidget mTabWidget;
    private PagerAdapter mPagerAdapter;
    private List<OpionsLineItem> lineOneList = new ArrayList();
    /**
     * Times of the first five marked one-day points, filled in order by initTime; mOneNum counts
     * the filled slots, so unfilled slots stay empty strings and the adapter never pages to them.
     */
    private String[] mOneTime = {"", "", "", "", ""};
    private int mOneNum;
    private List<OpionsLineItem> lineSevenList = new ArrayList();
    private String[] mSevenTime = {"", "", "", "", ""};
    private int mSevenNum;
    private String cateName;
    private String cateId;
    private View[] mTabs;
    /**
     * isDetail never changes here and is passed to every LineView call; isOneDay picks the range
     * shown, and selected is the page index highlighted in the chart.
     */
    private boolean isDetail = true;
    private boolean isOneDay = true;
    private int selected = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_detail);
        // initData must run before initView, because the view builds the first chart and tab set
        // from the lists and counts that initData fills.
        initData();
        initView();
    }

    private void initData() {
        cateName = getIntent().getStringExtra("cate_name");
        cateId = getIntent().getStringExtra("cate_id");
        // The lists from the starting Intent replace the empty lists set at declaration.
        lineOneList = getIntent().getParcelableArrayListExtra("onelist");
        lineSevenList = getIntent().getParcelableArrayListExtra("sevenlist");
        initTime();
    }

    private void initTime() {
        // j counts the marked points kept and stops filling at five; mOneNum ends equal to j.
        // Example: marked points at indices 2, 7 and 9 give mOneTime = [t2, t7, t9, "", ""] and
        // mOneNum = 3.
        for (int i = 0, j = 0; i < lineOneList.size(); i++) {
            if (lineOneList.get(i).isMark() && j < 5) {
                mOneTime[j++] = lineOneList.get(i).getTime();
                mOneNum++;
            }
        }
        // Same selection for the seven-day points, filling mSevenTime and mSevenNum.
        for (int m = 0, n = 0; m < lineSevenList.size(); m++) {
            if (lineSevenList.get(m).isMark() && n < 5) {
                mSevenTime[n++] = lineSevenList.get(m).getTime();
                mSevenNum++;
            }
        }
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(cateName + " 趋势总览");
        mTrend = (ImageView) findViewById(R.id.image_trend);
        // The one-day chart is drawn first, matching isOneDay's starting value and the one-day
        // switch being selected.
        mTrend.setImageBitmap(LineView.getInstance(TrendDetailActivity.this).
                getLineView(isDetail, lineOneList, isOneDay, selected));
        mOneLayout = (LinearLayout) findViewById(R.id.one_switch_layout);
        mSevenLayout = (LinearLayout) findViewById(R.id.seven_switch_layout);
        mOneLayout.setSelected(true);
        mOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: isOneDay must be set before setNewsData, because the new
                // adapter's getItem and getCount read it; selected returns to 0 so the chart
                // highlight matches the first tab.
                mOneLayout.setSelected(true);
                mSevenLayout.setSelected(false);
                isOneDay = true;
                selected = 0;
                mTrend.setImageBitmap(LineView.getInstance(TrendDetailActivity.this).
                        getLineView(isDetail, lineOneList, isOneDay, selected));
                setNewsData(mOneNum);
            }
        });
        mSevenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOneLayout.setSelected(false);
                mSevenLayout.setSelected(true);
                // Mirror of the one-day switch, with the seven-day list, flag and count.
                isOneDay = false;
                selected = 0;
                mTrend.setImageBitmap(LineView.getInstance(TrendDetailActivity.this).
                        getLineView(isDetail, lineSevenList, isOneDay, selected));
                setNewsData(mSevenNum);
            }
        });
        mTabWidget = (TabWidget) findViewById(R.id.tabwiget_trend);
        mTabWidget.setStripEnabled(false);  //去掉左右两边下面显示的蓝色线
        mTabWidget.setDividerDrawable(null);  // 去掉每个标签之间的分割线
        mViewPager = (ViewPager) findViewById(R.id.viewpager_trend);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        setNewsData(mOneNum);
    }
    private void setNewsData(int num) {
        // Old tabs are cleared and a fresh adapter is set on every call, so the pager drops the
        // pages of the previous range and asks getCount and getItem again under the current
        // isOneDay.
        mTabWidget.removeAllViews();
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // With no marked points in the range, both the tabs and the pager are hidden.
        if (num == 0) {
            mTabWidget.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        } else {
            mTabWidget.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            // num is at most five because initTime caps it, so mName[i] stays in range.
            mTabs = new View[num];
            for (int i = 0; i < num; i++) {
                LayoutInflater inflater = (LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // 动态添加标签
                mTabs[i] = inflater.inflate(R.layout.abcde_view_layout, null);
                TextView columnTextView = (TextView) mTabs[i]
                        .findViewById(R.id.abcde_colum_textview);
                // The label's id becomes its index i; clicks are still resolved by comparing tab
                // views in mTabClickListener.
                columnTextView.setId(i);
                columnTextView.setText(mName[i]);
                mTabWidget.addView(mTabs[i]);// 向TabWidget容器添加视图（线性布局）
                mTabs[i].setOnClickListener(mTabClickListener);
            }
            // The first tab starts selected because the freshly set adapter shows page 0.
            mTabWidget.setCurrentTab(0);
            mTabs[0].setSelected(true);
        }
    }

    /**
     * 内部类mPagerAdapter
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position maps straight to the point index; for example, one-day position 1 creates
            // page "B" for mOneTime[1] with time line "1", while the seven-day range uses
            // mSevenTime and "7".
            return isOneDay ? MyFragment.create(mName[position], cateId, mOneTime[position]
                    , "1") : MyFragment.create(mName[position], cateId , mSevenTime[position], "7");
        }

        @Override
        public int getCount() {
            return isOneDay ? mOneNum : mSevenNum;
        }
    }

    /**
     * 定义内部类MyFragment用于表示PagerAdapter返回的item,对应一个新的页面
     */
    public static class MyFragment extends Fragment {
        /**
         * Kept from onAttach and used for the adapter, toasts, requests and starting the detail
         * screen.
         */
        private Activity activity;
        /**
         * Message codes handled by handler; the refresh listener sends NET_WORK and SHOW_TOAST.
         */
        public static final int SHOW_TOAST = 0X001;
        public static final int SET_LIST = 0X002;
        public static final int NET_WORK = 0X003;
        private String cateName;
        private String cateId;
        private String time;
        private String timeLine;
        private PullToRefreshListView mPullRefreshListView;
        private LinearLayout mProgressBarLayout;
        private FrameLayout mNoDataLayout;
        private ListView mListView;
        private NewsAdapter mAdapter;
        /**
         * page holds the last page number requested, 0 before any; total is the count reported by
         * the last successful parse and limits loading more.
         */
        private int page = 0;
        private ArrayList<News> newsList = new ArrayList<News>();
        private int total;

        /**
         * Arguments go into a Bundle rather than fields, so the state-saving pager adapter can
         * recreate the fragment from them.
         */
        public static MyFragment create(String cateName, String cateId, String time
                                        , String timeLine) {
            MyFragment f = new MyFragment();
            Bundle b = new Bundle();
            b.putString("cate_name", cateName);
            b.putString("cate_id", cateId);
            b.putString("time", time);
            b.putString("time_line", timeLine);
            f.setArguments(b);
            return f;
        }

        @Override
        public void onAttach(Activity activity) {
            this.activity = activity;
            super.onAttach(activity);
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
            Bundle b = getArguments();
            cateName = b.getString("cate_name");
            cateId = b.getString("cate_id");
            time = b.getString("time");
            timeLine = b.getString("time_line");
            View v = inflater.inflate(R.layout.trend_fragment, null);
            mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
            // The (false, true) proxy sets labels for the bottom load-more indicator, the (true,
            // false) proxy those for the top refresh indicator.
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
            mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
            mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
            mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
            mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新列表...");
            mListView = mPullRefreshListView.getRefreshableView();
            registerForContextMenu(mListView);
            mAdapter = new NewsAdapter(activity, newsList);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(activity, NewsDetailsActivity.class);
                    // The click position is one past the adapter index, so row position 1 opens
                    // newsList item 0; request code 1 is the one onActivityResult checks.
                    intent.putExtra("news", mAdapter.getItem(position - 1));
                    startActivityForResult(intent, 1);
                    Utils.setReaded(activity, mAdapter.getItem(position - 1).getSeverId())   ;
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
            mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Without a network no request is sent, and the handler ends the refresh
                    // indicator.
                    if (!NetUtil.isNetworkAvailable(activity)) {
                        handler.obtainMessage(NET_WORK).sendToTarget();
                        return;
                    }
                    // Pulling from the top resets page to 0, so loadData, which increments first,
                    // asks for page 1 again and onSuccess clears the list before adding.
                    if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                        page = 0;
                        loadData();
                    } else {
                        // Pages are counted at 20 items: with total 45, after page 2 (40 < 45)
                        // page 3 is fetched; after page 3 (60 ≥ 45) only the no-more-data toast
                        // shows.
                        if (page * 20 < total)
                            loadData();
                        else handler.obtainMessage(SHOW_TOAST).sendToTarget();
                    }
                }
            });
            mProgressBarLayout = (LinearLayout) v.findViewById(R.id.no_data_progressbar);
            mNoDataLayout = (FrameLayout) v.findViewById(R.id.no_data_layout);
            // The first page is requested as soon as the view is built.
            loadData();
            return v;
        }

        /**
         * Both toast cases end the refresh indicator here, since no request runs that would end it
         * through onFinish; SET_LIST rebinds the list through initData.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SET_LIST:
                        initData();
                        break;
                    case SHOW_TOAST:
                        Toast.makeText(activity, R.string.no_more_data, Toast.LENGTH_SHORT).show();
                        mPullRefreshListView.onRefreshComplete();
                        break;
                    case NET_WORK:
                        Toast.makeText(activity, R.string.no_net_work, Toast.LENGTH_SHORT).show();
                        mPullRefreshListView.onRefreshComplete();
                        break;
                    default:
                        break;
                }

                super.handleMessage(msg);
            }
        };
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only request 1, from a list item click, redraws the rows, and only when the detail
            // screen returns RESULT_OK.
            switch (requestCode) {
                case 1: {
                    if (resultCode == Activity.RESULT_OK) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
        private void loadData() {
            AsyncHttpClient mClient = HttpManager.getHttpClientInstance();
            RequestParams params = HttpManager.getBaseRequestParams(activity);
            params.put("cate_id", cateId);
            params.put("time", time);
            params.put("timeline", timeLine);
            // page is incremented before use, so the first request sends page 1 and page holds
            // the last page requested; a failed request takes it back.
            params.put("page", "" + ++page);
            mClient.post(activity, "http://opinions.example/api/v1/opinions", params, new StringHttpResponseHandler() {
                @Override
                public void onSuccess(String content) throws JSONException {
                    List<News> list = OpinionsParse.parse(content);
                    // total is read right after parse, so it reflects this response.
                    total = OpinionsParse.getTotalNum();
                    // A zero total hides the progress layout and leaves the no-data layout shown;
                    // otherwise the no-data layout hides and results are appended, or replace the
                    // list on a pull from the top.
                    if (total == 0) {
                        mProgressBarLayout.setVisibility(View.GONE);
                    } else {
                        mNoDataLayout.setVisibility(View.GONE);
                        if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            newsList.clear();
                        }
                        if (list != null)
                            newsList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        super.onSuccess(content);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    mProgressBarLayout.setVisibility(View.GONE);
                    // Takes back the increment from loadData, so the next load-more asks for the
                    // same page again.
                    page--;
                    super.onFailure(error, content);
                }

                @Override
                public void onFinish() {
                    // Ends the refresh indicator after either success or failure.
                    mPullRefreshListView.onRefreshComplete();
                    super.onFinish();
                }
            });
        }
        private void initData() {
            // Reuses the existing adapter when present, then attaches it again as both list
            // adapter and scroll listener.
            if (mAdapter == null) {
                mAdapter = new NewsAdapter(activity, newsList);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            mListView.setAdapter(mAdapter);
            mListView.setOnScrollListener(mAdapter);
        }
    }

    /**
     * 定义事件监听器 onClick
     */
    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 确定点击的具体的标签的位置
            for (int i = 0; i < mTabs.length; i++) {
                // setCurrentItem triggers onPageSelected when the page changes, which updates the
                // tab states and redraws the chart.
                if (v == mTabs[i]) {
                    mViewPager.setCurrentItem(i);
                }
            }
        }
    };

    /**
     * 定义滑动事件监听器 onPageChangeListener
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
        /**
         * 当滑动到某一个页面的时候，获得选中休页面的索引值，
         * 接着，让tabWidget标签视图的选中标签的位置与选中的页面的位置一致
         */
        @Override
        public void onPageSelected(int position) {
            // 让tabWidget标签视图的选中标签的位置与选中的页面的位置一致
            mTabWidget.setCurrentTab(position);
            // 重新放置所有标签的背景
            for (int i = 0; i < mTabs.length; i++) {
                if (i == position) {
                    mTabs[i].setSelected(true);
                } else {
                    mTabs[i].setSelected(false);
                }
            }
            // The chart is redrawn from the current range's list with the new page index
            // highlighted.
            selected = position;
            if (isOneDay) {
                mTrend.setImageBitmap(LineView.getInstance(TrendDetailActivity.this).
                        getLineView(isDetail, lineOneList, isOneDay, selected));
            } else {
                mTrend.setImageBitmap(LineView.getInstance(TrendDetailActivity.this).
                        getLineView(isDetail, lineSevenList, isOneDay, selected));
            }
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides the opposite way from the transition used when a news item opens its detail
        // screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
