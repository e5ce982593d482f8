// Stand-in for the Baidu social share SDK's WeixinShareActivity: the screen WeChat returns a share result to; here it has nothing to handle and closes.
package com.baidu.cloudsdk.social.share.handler;

import android.app.Activity;
import android.os.Bundle;

public class WeixinShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent();
		finish();
	}

	/** Returns whether the activity was started with an intent; there is nothing else to do. */
	protected boolean handleIntent() {
		return getIntent() != null;
	}
}
