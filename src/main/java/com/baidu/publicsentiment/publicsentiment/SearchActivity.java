/*
 * Runs the search screen: typed keywords are posted to the server, and the answer becomes a strip
 * of six category tabs tied to a ViewPager of SearchFragment pages. A local greenDAO table of
 * Notice rows keeps the five most recently used keywords and offers them as suggestions under the
 * input field. goSearch sends the request and records the keyword, then the response handler fills
 * the shared map of totals and calls setChanelView, which builds the channel list, then the tabs,
 * then the pages. initData must have run before any suggestion or history call, because those read
 * mNoticeDao.
 */
package com.baidu.publicsentiment.publicsentiment;

import adapter.NewsAdapter;
import adapter.NewsFragmentPagerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.publicsentiment.base.BaseFragmentActivity;

import dao.DaoMaster;
import dao.DaoSession;
import dao.NoticeDao;

import de.greenrobot.dao.query.QueryBuilder;

import entity.ChannelItem;

import fragment.SearchFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.News;
import model.Notice;

import network.AsyncHttpClient;
import network.HttpManager;
import network.RequestParams;
import network.StringHttpResponseHandler;

import org.json.JSONException;

import parse.SearchParse;

import utils.BaseTools;
import utils.NetUtil;

import widget.MySerializableMap;

public class SearchActivity extends BaseFragmentActivity {
    private EditText mEditText;
    private ListView mListView;
    private TextView mCancel;
    private LinearLayout mClear;
    private LinearLayout mSearch;

    private NoticeDao mNoticeDao;
    private DaoSession mDaoSession;
    private ArrayAdapter<String> mNoticeAdapter;
    /**
     * Suggestion texts, newest first; the suggestion list's rows are indexed the same way, so a
     * clicked position maps straight back to its keyword.
     */
    private String[] mNoticeArray;
    /**
     * Last keyword sent to the server, handed to every result fragment in its arguments.
     */
    private String keywords;

    private HorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroupContent;
    private ViewPager mViewPager;
    private ArrayList<ChannelItem> searchChannelList = new ArrayList<ChannelItem>();

    private FrameLayout mSearchResult;
    private LinearLayout mSearchResultLinerlayout;
    /**
     * 上次选中的Colum栏目的ID
     */
    private int mColumnSelectIndex = 1;
    /**
     * 屏幕的宽度,item的总宽度
     */
    private int mScreenWidth = 0;
    /**
     * 每个Colume 的宽度
     */
    private int mItemWidth = 0;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<News> newsList = new ArrayList<News>();
    private NewsFragmentPagerAdapter mAdapetr;
    private NewsAdapter mNewsAdapter;

    /**
     * Parsed server answer; initColumnData reads six total keys from it, and each fragment gets it
     * wrapped in MySerializableMap. A successful response replaces it.
     */
    private Map map = new HashMap();
    private LinearLayout mProgressBarLayout;
    private FrameLayout mNoDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mScreenWidth = BaseTools.getWindowsWidth(this);
        mItemWidth = mScreenWidth / 7;
        // Views are bound before the DAO is opened, but listeners only reach mNoticeDao on user
        // events, which come after onCreate returns.
        initView();
        initData();
    }

    private void initView() {
        mEditText = (EditText) findViewById(R.id.search_edit);
        mListView = (ListView) findViewById(R.id.search_notice_listview);
        mCancel = (TextView) findViewById(R.id.search_cancel);
        mClear = (LinearLayout) findViewById(R.id.search_clear);
        mSearch = (LinearLayout) findViewById(R.id.search_image);


        mColumnHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroupContent = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mSearchResult = (FrameLayout) findViewById(R.id.search_result_layout);
        mSearchResultLinerlayout = (LinearLayout) findViewById(R.id.search_result_linerlayout);
        mProgressBarLayout = (LinearLayout) findViewById(R.id.no_data_progressbar);
        mNoDataLayout = (FrameLayout) findViewById(R.id.no_data_layout);

        // Tapping the field swaps the result area for the keyword history, rebuilt from the
        // database on each tap.
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setVisibility(View.VISIBLE);
                setNotice();
                mSearchResult.setVisibility(View.GONE);
            }
        });


        // The keyboard's search action runs the same search as the search icon; returning true
        // consumes the action so no other handler acts on it.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideInput();
                    goSearch();
                    return true;
                }
                return false;
            }
        });


        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text hides both the suggestions and the results.
                if ("".equals(s) || s.length() == 0) {
                    mListView.setVisibility(View.GONE);
                    mSearchResult.setVisibility(View.GONE);
                }
                // Keeps the cursor after the last character, for example after a suggestion click
                // fills the field.
                mEditText.setSelection(s.length());
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearch();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mNoticeArray, the same array the adapter was built from in
                // setNotice.
                mEditText.setText(mNoticeArray[position]);
                goSearch();
            }
        });
    }

    private void goSearch() {
        hideInput();

        // With no network neither the request nor the history is touched, only a toast.
        if (!NetUtil.isNetworkAvailable(SearchActivity.this)) {
            Toast.makeText(SearchActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            keywords = mEditText.getText().toString();
            if (!"".equals(keywords) && keywords.length() != 0) {
                // Shows the result frame in its loading state: progress and no-data layers
                // visible, tab area hidden until the handler decides.
                mListView.setVisibility(View.GONE);
                mSearchResult.setVisibility(View.VISIBLE);
                mSearchResultLinerlayout.setVisibility(View.GONE);
                mProgressBarLayout.setVisibility(View.VISIBLE);
                mNoDataLayout.setVisibility(View.VISIBLE);
                AsyncHttpClient mClient = HttpManager.getHttpClientInstance();
                RequestParams params = HttpManager.getBaseRequestParams(SearchActivity.this);
                params.put("keywords", keywords);

                mClient.post(SearchActivity.this, "http://api.example/api/v1/search", params, handler);

                // The keyword is recorded as soon as the request is sent, whatever the answer
                // turns out to be.
                saveNotice(keywords);
            } else {
                Toast.makeText(SearchActivity.this, "请输入搜索关键词", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void saveNotice(String keywords) {
        //数据库判重判断
        QueryBuilder qb1 = mNoticeDao.queryBuilder();
        // Exact-match lookup on the stored value, so the same keyword never gets a second row.
        List<Notice> list = qb1.where(NoticeDao.Properties.Value.eq(keywords)).list();

        if (list == null || list.size() <= 0) {
            Notice notice = new Notice();
            notice.setValue(keywords);
            notice.setUpdateTime(Calendar.getInstance().getTimeInMillis());
            notice.setCreateTime(Calendar.getInstance().getTimeInMillis());
            notice.setState(0);
            mNoticeDao.insertOrReplace(notice);
        } else {
            // An existing keyword only gets a fresh update time, which moves it to the top of the
            // newest-first ordering used by setNotice and clearNotice.
            Notice notice = list.get(0);
            notice.setUpdateTime(Calendar.getInstance().getTimeInMillis());
            mNoticeDao.update(notice);
        }

        // Trims the table after every save so it never holds more than five rows for long.
        clearNotice();
    }

    /**
     * 只保留最近的5条搜索记录
     */
    private void clearNotice() {
        QueryBuilder qb = mNoticeDao.queryBuilder();
        // Newest first, so the first five entries are the ones to keep; with seven rows,
        // subList(0, 5) keeps the five latest.
        List<Notice> list = qb.orderDesc(NoticeDao.Properties.UpdateTime).list();
        if (list != null && list.size() > 5) {
            List<Notice> clearList = list.subList(0, 5);
            // Every row is deleted, then the five kept entities are written back in a second
            // transaction.
            mNoticeDao.deleteInTx(list);
            mNoticeDao.insertInTx(clearList);

        }
    }

    private void setChanelView() {
        // Order matters: the tabs and pages both read searchChannelList, so it is rebuilt first.
        mColumnSelectIndex = 1;
        initColumnData();
        initTabColumn();
        initFragment();

    }

    /**
     * 初始化channelList数据
     */
    private void initColumnData() {
        searchChannelList.clear();
        String[] mTitles = getResources().getStringArray(R.array.search_result_category_name);
        String[] mEnTitles = getResources().getStringArray(R.array.search_result_category_en_name);

        // Every one of these six keys must be present in the map, since each value is dereferenced
        // with toString.
        String categories_total = map.get("categories_total").toString();
        String negative_total = map.get("negative_total").toString();
        String news_total = map.get("news_total").toString();
        String tieba_total = map.get("tieba_total").toString();
        String weibo_total = map.get("weibo_total").toString();
        String other_total = map.get("other_total").toString();

        String[] mNumbers = {categories_total, negative_total, news_total, tieba_total, weibo_total, other_total};


        // Fixed at six channels, so both string-array resources need at least six entries; ids and
        // order ids run from 1 to 6.
        for (int i = 0; i < 6; i++) {
            ChannelItem item = new ChannelItem();
            item.setName(mTitles[i]);
            item.setEnName(mEnTitles[i]);
            item.setNumber(mNumbers[i]);
            item.setId(i + 1);
            item.setOrderId(i + 1);
            item.setSelected(1);
            searchChannelList.add(item);
        }
    }

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {

        // Old tabs from a previous search are removed so the strip always matches the new channel
        // list.
        mRadioGroupContent.removeAllViews();
        int count = searchChannelList.size();

        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.search_cloum_item_layout, null);
            TextView columnTextView = (TextView) view.findViewById(R.id.colum_textview);
            columnTextView.setId(i);
            // Each tab shows its name followed by its total in brackets, for example name X and
            // total 12 give X(12).
            String str = searchChannelList.get(i).getName() + "(" + searchChannelList.get(i).getNumber() + ")";
            columnTextView.setText(str);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks only the clicked tab as selected and moves the pager to its index,
                    // which in turn fires onPageSelected and recenters the strip.
                    for (int i = 0; i < mRadioGroupContent.getChildCount(); i++) {
                        View localView = mRadioGroupContent.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            // Preselects the tab that initFragment will open, index 1 after setChanelView.
            if (mColumnSelectIndex == i) {
                view.setSelected(true);
            }
            mRadioGroupContent.addView(view, i, params);
        }
    }

    /**
     * Builds one fragment per channel with its name, id, English name, keywords and the whole
     * result map, then installs a fresh adapter so pages from the previous search are dropped.
     */
    private void initFragment() {

        fragments.clear();//清空
        int count = searchChannelList.size();

        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putString("name", searchChannelList.get(i).getName());
            data.putInt("id", searchChannelList.get(i).getId());
            data.putString("enName", searchChannelList.get(i).getEnName());
            data.putString("keywords", keywords);
            MySerializableMap myMap = new MySerializableMap();
            myMap.setMap(map);
            data.putSerializable("my_map", myMap);
            SearchFragment newfragment = new SearchFragment();
            newfragment.setArguments(data);
            fragments.add(newfragment);
        }

        mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
        // Registered before setCurrentItem so that opening the preselected page also runs
        // selectTab.
        mViewPager.setOnPageChangeListener(pageListener);
        mViewPager.setCurrentItem(mColumnSelectIndex);
    }


    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        this.mColumnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroupContent.getChildCount(); i++) {
            View checkView = mRadioGroupContent.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // Scroll offset that centers the tab on screen: with a 1080-pixel screen, a tab at
            // left 600 and width 200 gives 600 + 100 - 540 = 160.
            int i2 = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroupContent.getChildCount(); j++) {
            View checkView = mRadioGroupContent.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // Keeps the tab strip in step with swipes of the pager.
        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }
    };


    private void initData() {
        // Must run before saveNotice, clearNotice or setNotice, which all go through mNoticeDao.
        mDaoSession = DaoMaster.getDefaultDaoSession(SearchActivity.this);
        mNoticeDao = mDaoSession.getNoticeDao();
    }

    private StringHttpResponseHandler handler = new StringHttpResponseHandler() {
        @Override
        public void onSuccess(String string) {
            try {
                // The old map is cleared first, so when parsing throws, map stays as that emptied
                // object and the isEmpty check below takes the no-result path.
                map.clear();
                map = SearchParse.parse(string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A malformed or refused answer leaves no totals to build the tabs from: as onFailure.
            if (map.isEmpty()) {
                mProgressBarLayout.setVisibility(View.GONE);
                return;
            }
            // Only a non-empty answer replaces the no-data layer with the tab area and builds the
            // tabs and pages.
            mNoDataLayout.setVisibility(View.GONE);
            mSearchResultLinerlayout.setVisibility(View.VISIBLE);
            setChanelView();
            try {
                super.onSuccess(string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onFailure(Throwable e, String string) {
            // Only the progress bar is hidden; the no-data layer made visible in goSearch stays
            // up.
            mProgressBarLayout.setVisibility(View.GONE);
            super.onFailure(e, string);
        }
    };


    private void setNotice() {
        QueryBuilder qb = mNoticeDao.queryBuilder();
        // History is listed newest first; with no rows the list keeps whatever adapter it already
        // had.
        List<Notice> list = qb.orderDesc(NoticeDao.Properties.UpdateTime).list();
        if (list != null && list.size() > 0) {
            mNoticeArray = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                mNoticeArray[i] = list.get(i).getValue();
            }
            mNoticeAdapter = new ArrayAdapter<String>(this, R.layout.search_notice_item, R.id.subject, mNoticeArray);
            mListView.setAdapter(mNoticeAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is closed before leaving so it does not stay open over the previous screen,
        // and the slide animation replaces the default transition.
        hideInput();
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to this window supplies a usable token; the cancel button is used
        // here.
        imm.hideSoftInputFromWindow(mCancel.getWindowToken(), 0);
    }
}
