/*
 * Lists the favourites stored in the local database and opens the detail screen for a tapped row.
 * The list is loaded in onResume, not in onCreate, and each tap hands the stored record to the
 * detail screen.
 */
package com.baidu.publicsentiment.publicsentiment;

import adapter.FavoriteAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.publicsentiment.base.BaseActivity;

import dao.DaoMaster;

import java.util.ArrayList;

import model.Favorite;

/**
 * Description: 我的收藏 (a row opens its saved detail without a request)
 */
public class FavoriteAcitivity extends BaseActivity {
	private FavoriteAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		ListView listView = (ListView) findViewById(R.id.favorite_listview);
		// The layout's empty view shows while the adapter has no rows.
		listView.setEmptyView(findViewById(android.R.id.empty));
		mAdapter = new FavoriteAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Favorite favorite = mAdapter.getItem(position);
				Intent intent = new Intent(FavoriteAcitivity.this, NewsDetailsActivity.class);
				// The stored value goes under the key mJosn, with the whole Favorite beside it, so
				// the detail screen gets both.
				intent.putExtra("mJosn", favorite.getValue());
				intent.putExtra("favorite", favorite);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return, since the detail screen may have removed a favourite.
		mAdapter.setData(new ArrayList<Favorite>(DaoMaster.getDefaultDaoSession(this)
				.getFavoriteDao().loadAll()));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Slides out to the right, the mirror of the slide used when a detail row opens.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
