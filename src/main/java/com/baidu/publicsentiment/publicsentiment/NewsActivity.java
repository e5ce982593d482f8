/*
 * Shows one category's news list in a single NewsFragment, titled with the cate_name extra and
 * given all of the intent's extras as its arguments.
 */
package com.baidu.publicsentiment.publicsentiment;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.publicsentiment.base.BaseFragmentActivity;

import fragment.NewsFragment;

/**
 * Description: 一个分类的舆情页 (the cate_id and cate_name extras name the category)
 */
public class NewsActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("cate_name"));
		// On recreation the fragment manager restores the fragment by itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			NewsFragment fragment = new NewsFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.root_view, fragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
