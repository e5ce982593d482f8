/*
 * Shows two category tabs and opens the news list for the category the user picks. The custom tab
 * is a grid filled from one request, whose JSON is read field by field into defList. The system
 * tab is a list of top-level categories beside a grid of the chosen one's subcategories, filled
 * from a second request parsed with Gson. Both requests start in onCreate after initView, and
 * their handlers push the results into the adapters that initView attached. Every pick ends in
 * startNewsActivity with a category id and name.
 */
package com.baidu.publicsentiment.publicsentiment;

import adapter.CategoryDefAdapter;
import adapter.CategorySysAdapter;
import adapter.CategorySysSubAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.publicsentiment.base.BaseFragmentActivity;

import entity.CategorySysBean;

import java.util.ArrayList;
import java.util.List;

import model.Category;

import network.AsyncHttpClient;
import network.HttpManager;
import network.RequestParams;
import network.StringHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.GsonImpl;

/**
 * Description: 分类列表
 */
public class CategoryActivity extends BaseFragmentActivity {
    private GridView mGridView;
    private GridView mSubGridView;
    private LinearLayout mDefLayout;
    private LinearLayout mSysLayout;
    /**
     * Backs the custom grid. It is cleared and refilled on each successful custom response, and
     * read by position when a grid cell is tapped.
     */
    private List<Category> defList = new ArrayList<Category>();
    private ListView mListView;
    private RelativeLayout mAllTextView;

    private RelativeLayout mRelativeLayout;

    private CategoryDefAdapter mDefAdapter;
    private CategorySysAdapter mSysAdapter;
    private CategorySysSubAdapter mSysSubAdapter;
    /**
     * sysList holds the top-level system categories. sysSubList points at the subcategory list
     * currently shown, so the sub grid's click handler reads the same entries the grid displays.
     */
    private List<CategorySysBean.DataEntity.CategoriesEntity> sysList = new ArrayList<CategorySysBean.DataEntity.CategoriesEntity>();
    private List<CategorySysBean.DataEntity.CategoriesEntity.SubcategoriesEntity> sysSubList = new ArrayList<CategorySysBean.DataEntity.CategoriesEntity
            .SubcategoriesEntity>();
    private CategorySysBean.DataEntity.CategoriesEntity mSysCategoriesEntity;
    /**
     * Id and name of the selected system category, used by the "all" row. Both are null until the
     * system list first loads with at least one item.
     */
    private String currentSysId;
    private String currentSysName;



    /*
     * onSuccess
	 *
	 * @param 系统分类bean
	 */
    private StringHttpResponseHandler sysHandler = new StringHttpResponseHandler() {
        @Override
        public void onSuccess(String content) throws JSONException {
            CategorySysBean bean = GsonImpl.get().toObject(content, CategorySysBean.class);
            // Only a success code replaces sysList. The first category then becomes the default
            // selection, so the sub grid and the "all" row start on it. setView runs whatever the
            // code, redrawing with the lists as they now stand.
            if (bean.getCode() == HttpManager.SUCCESS) {
                sysList = bean.getData().getCategories();
                if (sysList != null && sysList.size() > 0) {
                    sysSubList = sysList.get(0).getSubcategories();
                    currentSysId = sysList.get(0).getId();
                    currentSysName = sysList.get(0).getName();
                }
            }
            setView();
            super.onSuccess(content);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /*
     * onSuccess
	 *
	 * @param 定制分类bean
	 */
    private StringHttpResponseHandler defHandler = new StringHttpResponseHandler() {
        @Override
        public void onSuccess(String content) throws JSONException {
            JSONObject object = new JSONObject(content);
            if (object.getInt("code") == HttpManager.SUCCESS) {
                // Clearing first keeps a repeated response from doubling the grid. Each category
                // keeps only its server id and name.
                defList.clear();
                JSONArray categories = object.getJSONObject("data").getJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    Category category = new Category();
                    JSONObject cat = (JSONObject) categories.get(i);
                    category.setServerId(cat.getString("id"));
                    category.setName(cat.getString("name"));
                    defList.add(category);
                }
                // initView has normally created the adapter already; a new one is made here only
                // if none exists yet.
                if (mDefAdapter == null) {
                    mDefAdapter = new CategoryDefAdapter(CategoryActivity.this);
                }

                 // Passes the same defList that the grid's click handler indexes by position.
                 mDefAdapter.setData(defList);
                 mDefAdapter.notifyDataSetChanged();
            }
            super.onSuccess(content);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initView();
        initData();
    }

    /**
     * //绑定控件，设置数据
     */
    private void initView() {

        mDefLayout = (LinearLayout) findViewById(R.id.category_def_layout);
        // The custom tab starts selected. The two click listeners keep one tab selected and show
        // either the custom grid or the system panel, hiding the other.
        mDefLayout.setSelected(true);
        mSysLayout = (LinearLayout) findViewById(R.id.category_sys_layout);
        // These listeners only run after initView returns, so mGridView and mRelativeLayout,
        // assigned further down, are set by then.
        mDefLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDefLayout.setSelected(true);
                mSysLayout.setSelected(false);
                mGridView.setVisibility(View.VISIBLE);
                mRelativeLayout.setVisibility(View.GONE);


            }
        });
        mSysLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDefLayout.setSelected(false);
                mSysLayout.setSelected(true);
                mGridView.setVisibility(View.GONE);
                mRelativeLayout.setVisibility(View.VISIBLE);
            }
        });

        // Adapters are created and attached here, before initData starts the requests, so the
        // response handlers find them already in place.
        mDefAdapter = new CategoryDefAdapter(this);
        mGridView = (GridView) findViewById(R.id.category_def_gridview);
        mGridView.setAdapter(mDefAdapter);

        mRelativeLayout = (RelativeLayout) findViewById(R.id.category_sys_rel);
        /** //定制分类gridview点击/触摸事件 */
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startNewsActivity(defList.get(position).getServerId(), defList.get(position).getName());
            }
        });

        mListView = (ListView) findViewById(R.id.category_sys_listview);
        mAllTextView = (RelativeLayout) findViewById(R.id.category_sys_all);
        mSubGridView = (GridView) findViewById(R.id.category_sys_gridview);
        mSysAdapter = new CategorySysAdapter(this);
        mSysSubAdapter = new CategorySysSubAdapter(this);
        mListView.setAdapter(mSysAdapter);
        mSubGridView.setAdapter(mSysSubAdapter);

        /** //当前分类listview点击/触摸事件 */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping a system category swaps the sub grid to its subcategories, records it as
                // current for the "all" row and moves the highlight. For example, tapping position
                // 2 sets currentSysId to the id of sysList.get(2).
                sysSubList = sysList.get(position).getSubcategories();
                mSysSubAdapter.setData(sysSubList);
                mSysSubAdapter.notifyDataSetChanged();
                currentSysId = sysList.get(position).getId();
                currentSysName = sysList.get(position).getName();
                mSysAdapter.setSelectItem(position);
                mSysAdapter.notifyDataSetChanged();
            }
        });
        /** //当前分类gridview点击/触摸事件 */
        mSubGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startNewsActivity(sysSubList.get(position).getId(), sysSubList.get(position).getName());
            }
        });
        mAllTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the whole current system category rather than one subcategory. Before the
                // system list loads with items, both values passed are null.
                startNewsActivity(currentSysId, currentSysName);
            }
        });
    }


    /**
     * Starts the news list with the category passed as the extras "cate_id" and "cate_name",
     * sliding the new screen in from the right.
     */
    private void startNewsActivity(String id, String name) {
        Intent intent = new Intent(this, NewsActivity.class);
        intent.putExtra("cate_id", id);
        intent.putExtra("cate_name", name);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The two requests run independently and either reply may arrive first. Each handler touches
     * only its own tab's lists and adapters.
     */
    private void initData() {
        loadDefData();
        loadSysData();
    }

    private void loadSysData() {
        AsyncHttpClient mClient = HttpManager.getHttpClientInstance();
        RequestParams requestParams = HttpManager.getBaseRequestParams(this);
        mClient.post(this, "http://news.example/api/v1/allsystemcategory", requestParams, sysHandler);
    }

    /**
     * Pushes sysList and sysSubList into their adapters. It is called from the system response
     * handler after the default selection is chosen.
     */
    private void setView() {
        if (mSysAdapter == null) {

            mSysAdapter = new CategorySysAdapter(this);
        }
        mSysAdapter.setData(sysList);
        mSysAdapter.notifyDataSetChanged();
        if (mSysSubAdapter == null) {

            mSysSubAdapter = new CategorySysSubAdapter(this);
        }
        mSysSubAdapter.setData(sysSubList);
        mSysSubAdapter.notifyDataSetChanged();
    }

    private void loadDefData() {
        AsyncHttpClient mClient = HttpManager.getHttpClientInstance();
        RequestParams requestParams = HttpManager.getBaseRequestParams(this);
        mClient.post(this, "http://news.example/api/v1/alldefinecategory", requestParams, defHandler);
    }


}
