/*
 * Shows the full detail of one sentiment news item, taken either from detail JSON passed in the
 * intent when opened from a saved favourite, or by posting the item's server id to the content
 * endpoint. setData parses that JSON into a NewsDetailBean, fills the text views and keeps the raw
 * string in mJson, which the view-source button and favouriting depend on. Favourite state lives
 * in isSaved and favorite: initData or isPaperSaved sets them at start, and each tap on the
 * favourite icon flips between inserting and deleting a Favorite row. Sharing builds a
 * ShareContent from the News fields and sends it by an SMS intent or the social share SDK through
 * a dialog.
 */
package com.baidu.publicsentiment.publicsentiment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.core.SocialConfig;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.baidu.mobstat.StatService;
import com.baidu.publicsentiment.base.BaseActivity;

import dao.DaoMaster;
import dao.DaoSession;
import dao.FavoriteDao;

import entity.NewsDetailBean;

import java.util.Calendar;
import java.util.List;

import model.Favorite;
import model.News;

import network.AsyncHttpClient;
import network.HttpManager;
import network.RequestParams;
import network.StringHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DateUtil;
import utils.GsonImpl;
import utils.Utils;

import widget.CustomDialog;

@SuppressLint("JavascriptInterface")
public class NewsDetailsActivity extends BaseActivity {

	/**
	 * Channel codes for share(); the switch there only needs them to be distinct.
	 */
	private static final int SMS = 1, WEIXIN = 2, QQ = 3;

	
	private ShareContentListener mShareListener;
	private CustomDialog mCustomDialog;
	private LinearLayout mShare;
    private ShareContent mShareContent;

	private FavoriteDao mFavoriteDao;
	/**
	 * The Favorite row for this item, set on insert, from the intent extra or from the server-id
	 * query; savePaper deletes this same object, so it must match the stored row.
	 */
	private Favorite favorite;

	/**
	 * True while a Favorite row for this item is believed to exist; the icon image is switched
	 * alongside it every time it changes.
	 */
	private boolean isSaved = false;

	private ImageView mFavorit;
	private TextView mTitle, mDetail, mAttribute, mAuthor, mSource, mTime,mCheckSource;

	private News news;
	private NewsDetailBean mDetailEnitity;

	private AsyncHttpClient mClient;

	private DaoSession mSession;

	/**
	 * mJson holds the raw JSON of the last detail that setData accepted, which is what a favourite
	 * stores.
	 */
	private String mClientId,mJson;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
		setNeedBackGesture(true);

		mClientId = SocialConfig.getInstance(NewsDetailsActivity.this)
				.getClientId(MediaType.BAIDU);
		
		initView();

		initData();

	}

	private void initView() {

		mTitle = (TextView) findViewById(R.id.news_title);
		mAttribute = (TextView) findViewById(R.id.news_attribute);
		mSource = (TextView) findViewById(R.id.news_source);
		mAuthor = (TextView) findViewById(R.id.news_author);
		mTime = (TextView) findViewById(R.id.news_time);
		mDetail = (TextView) findViewById(R.id.news_detail);
		mShare = (LinearLayout) findViewById(R.id.news_share);
		mFavorit = (ImageView) findViewById(R.id.news_favor);
		mCheckSource = (TextView) findViewById(R.id.news_check_source);
		
		mShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(NewsDetailsActivity.this, "ps_detail_share", "分享舆情次数");
				// On the network path initData has already built the dialog; on the favourite path
				// it is built here on the first tap.
				if (mCustomDialog == null) {
					initShareDialog();
				}
				if (!mCustomDialog.isShowing()) {
					mCustomDialog.show();
				}
			}
		});
		mCheckSource.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(NewsDetailsActivity.this,
						"ps_detail_originaltext", "查看原文点击次数");
				// The link comes from the fetched detail: nothing opens until it has arrived.
				if (mDetailEnitity == null) {
					return;
				}
				Intent intent = new Intent(NewsDetailsActivity.this, WebViewActivity.class);
				intent.putExtra("url", mDetailEnitity.getData().getUrl());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
		
		mFavorit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(NewsDetailsActivity.this,
						"ps_detail_collect", "收藏舆情次数");

				savePaper();
			}
		});

	}

	private void initShareDialog() {

		mShareListener = new ShareContentListener();

		mCustomDialog = new CustomDialog(NewsDetailsActivity.this, -1.0, 0.0,
				R.layout.share_layout, R.style.MyDialog);
		mCustomDialog.setCanceledOnTouchOutside(true);

		mCustomDialog.findViewById(R.id.share_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mCustomDialog.isShowing()) {
							mCustomDialog.dismiss();
						}
					}
				});

		mCustomDialog.findViewById(R.id.share_sms).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						StatService.onEvent(NewsDetailsActivity.this,
								"ps_detail_share_message", "短信渠道分享舆情次数");
						share(SMS);
					}
				});

		mCustomDialog.findViewById(R.id.share_weixin).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						StatService.onEvent(NewsDetailsActivity.this,
								"ps_detail_share_wechat", "微信渠道分享舆情次数");
						share(WEIXIN);
					}
				});

		mCustomDialog.findViewById(R.id.share_qq).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						StatService.onEvent(NewsDetailsActivity.this,
								"ps_detail_share_qq", "QQ渠道分享舆情次数");
						share(QQ);
					}
				});
	}
	
	private void smsSend() {

		Toast toast = Toast.makeText(this, "请稍候...", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 60);
		toast.show();
		String sms = news.getTitle()+"\n"+news.getSummary()+"\n"+news.getUrl();
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", sms);
		// ACTION_VIEW with this type opens the messaging app with the body prefilled; the user
		// still sends it there.
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);

	}

	/**
	 * channel must be SMS, WEIXIN or QQ; any other value only closes the dialog. The dialog is
	 * dismissed first so it is gone before another screen opens.
	 */
	public void share(int channel) {

		if (mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
		}

		// Rebuilt on each share so it always carries the current news fields.
		mShareContent = new ShareContent();

		mShareContent.setTitle(news.getTitle());
		mShareContent.setContent(news.getSummary());
		mShareContent.setLinkUrl(news.getUrl());

		switch (channel) {
		case SMS:
			smsSend();
			break;

		case WEIXIN:

			SocialShare.getInstance(NewsDetailsActivity.this).share(
					mShareContent, String.valueOf(MediaType.WEIXIN_FRIEND),
					mShareListener, true);

			break;

		case QQ:

			SocialShare.getInstance(NewsDetailsActivity.this).share(
					mShareContent, String.valueOf(MediaType.QQFRIEND),
					mShareListener, true);

			break;

		default:
			break;
		}
	}

	private void savePaper() {
		// First tap inserts a row, the next deletes it, and so on.
		if (!isSaved) {
			// Without the detail there is nothing to reopen the favourite from.
			if (mJson == null) {
				return;
			}

			favorite = new Favorite();
			// Two separate clock reads, so creation and update times can differ by a few
			// milliseconds.
			favorite.setCreateTime(Calendar.getInstance().getTimeInMillis());
			favorite.setUpdateTime(Calendar.getInstance().getTimeInMillis());
			// The whole detail JSON is kept so the row can later be rendered by setData without a
			// request.
			favorite.setValue(mJson);
			favorite.setServerId(news.getSeverId());
			favorite.setUrl(news.getUrl());
			favorite.setState(0);
			favorite.setTitle(news.getTitle());
			favorite.setSentiment(news.getSentiment());
			favorite.setSource(news.getSource());
			favorite.setDateTime(news.getDateTime());
			favorite.setAuthor(news.getAuthor());
			favorite.setSummary(news.getSummary());
			mFavoriteDao.insert(favorite);
			isSaved = true;
			Toast.makeText(NewsDetailsActivity.this, "已经收藏", Toast.LENGTH_SHORT).show();
			mFavorit.setImageResource(R.drawable.favorite_selected);
		} else { 
			Toast.makeText(NewsDetailsActivity.this, "已经取消", Toast.LENGTH_SHORT).show();
			// favorite keeps pointing at the deleted object; a later tap creates a fresh Favorite
			// rather than reusing it.
			mFavoriteDao.delete(favorite);
			isSaved = false;
			mFavorit.setImageResource(R.drawable.favorite_normal);
		}
	}

	/**
	 * Rebuilds news from the favourite so that share and savePaper, which read news, work when the
	 * screen was opened from saved JSON; nothing happens if no favourite was passed.
	 */
	private void favoriteToNews() {
		if (favorite != null) {
			news = new News();
			news.setCreateTime(favorite.getCreateTime());
			news.setUpdateTime(favorite.getUpdateTime());
			news.setSeverId(favorite.getServerId());
			news.setUrl(favorite.getUrl());
			news.setState(0);
			news.setTitle(favorite.getTitle());
			news.setSentiment(favorite.getSentiment());
			news.setSource(favorite.getSource());
			news.setDateTime(favorite.getDateTime());
			news.setAuthor(favorite.getAuthor());
			news.setSummary(favorite.getSummary());

		}
	}

	private void initData() {

		mFavoriteDao = DaoMaster.getDefaultDaoSession(this).getFavoriteDao();

		// A non-empty value under this key means the screen was opened from a saved favourite and
		// needs no request.
		String json = getIntent().getStringExtra("mJosn");

		if (json != null && json.length() > 0) {

			// Must be read before favoriteToNews below, which copies from it.
			favorite = (Favorite) getIntent().getSerializableExtra("favorite");
			setData(json);
			isSaved = true;
			mFavorit.setImageResource(R.drawable.favorite_selected);
			favoriteToNews();
		} else {

			// news must be present here, since its server id is the request's id.
			news = (News) getIntent().getSerializableExtra("news");

			mClient = HttpManager.getHttpClientInstance();

			RequestParams params = HttpManager
					.getBaseRequestParams(NewsDetailsActivity.this);
			params.put("id", news.getSeverId());

			// The reply arrives later through handler; until then mJson and mDetailEnitity stay
			// null, so the favourite and view-source taps return without doing anything.
			mClient.post("http://sentiment-api.example/api/v1/content", params, handler);

			// Runs right away from the server id, not waiting for the reply, so the icon shows
			// whether this item is already saved.
			isPaperSaved();
			
			initShareDialog();

		}
	}

	private void isPaperSaved() {
		// Matches by server id; if several rows match, the first one becomes the favourite that a
		// later tap deletes.
		List<Favorite> list = mFavoriteDao.queryBuilder()
				.where(FavoriteDao.Properties.ServerId.eq(news.getSeverId()))
				.list();

		if (list != null && list.size() > 0) {
			isSaved = true;
			mFavorit.setImageResource(R.drawable.favorite_selected);
			favorite = list.get(0);

		} else {
			isSaved = false;
			mFavorit.setImageResource(R.drawable.favorite_normal);
			favorite = null;
		}
	}

	private StringHttpResponseHandler handler = new StringHttpResponseHandler() {
		@Override
		public void onSuccess(String string) {
			// Views are filled before the base handler sees the string; a JSONException from the
			// base class is only printed, and the views are already set.
			setData(string);
			try {
				super.onSuccess(string);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	};

	/**
	 * mJson and mDetailEnitity are set only here, so anything reading them depends on the cached
	 * JSON or a successful response having arrived. An answer without data (refused) sets neither.
	 */
	private void setData(String source) {
		NewsDetailBean detail = GsonImpl.get().toObject(source, NewsDetailBean.class);
		if (detail == null || detail.getData() == null) {
			return;
		}
		mJson = source;
		mDetailEnitity = detail;
		// Each field is read from the parsed bean, not from news, so what is shown is always what
		// the server or the saved JSON said.
		mTitle.setText(mDetailEnitity.getData().getTitle());
		Utils.getAttribute(mAttribute, mDetailEnitity.getData().getSentiment());
		mSource.setText(mDetailEnitity.getData().getSource());
		mAuthor.setText(mDetailEnitity.getData().getAuthor());
		mTime.setText(DateUtil.getTransStringTime(mDetailEnitity.getData()
				.getTime()));
		mDetail.setText(Utils.matchAndReplace(mDetailEnitity.getData()
				.getBody(), "。"));

	}


	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the screen, and the slide
		// transition after it so it applies to the closing animation.
		setResult(RESULT_OK);
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}



	/**
	 * Every callback returns at once, so the outcome of an SDK share is ignored.
	 */
	class ShareContentListener implements IBaiduListener {


		@Override
		public void onError(BaiduException arg0) {
			return;
		}

		@Override
		public void onComplete() {
			return;
		}

		@Override
		public void onCancel() {
			return;
		}

		@Override
		public void onComplete(JSONObject arg0) {
			return;
		}

		@Override
		public void onComplete(JSONArray arg0) {
			return;
		}

	}

}
