/*
 * Lets the user send written feedback. Tapping send checks that the text is not empty, then posts
 * it with the base request parameters and the device's line number. A success code shows a toast
 * and closes the screen; any other code shows a failure toast.
 */
package com.baidu.publicsentiment.publicsentiment;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.publicsentiment.base.BaseActivity;

import network.AsyncHttpClient;
import network.HttpManager;
import network.RequestParams;
import network.StringHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    private EditText mEdit; //反馈编辑框
    private TextView mSend; //反馈提交
    private TextView mTitle; //标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.feedback_titel);
        mEdit = (EditText) findViewById(R.id.feedback_edittext);
        mSend = (TextView) findViewById(R.id.feedback_send);

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feed = mEdit.getText().toString();
                // Only non-empty text is sent. An empty field shows a prompt instead and makes no
                // request.
                if (feed != null && !"".equals(feed) && feed.length() > 0) {
                    AsyncHttpClient mClient = HttpManager.getHttpClientInstance();
                    RequestParams requestParams = HttpManager.getBaseRequestParams(FeedBackActivity.this);
                    requestParams.put("content", feed);
                    // getPhoneNumber may return null, for example when reading the line number
                    // throws.
                    requestParams.put("phone_num", getPhoneNumber());
                    // Each tap posts with a new handler, so several taps send several requests.
                    mClient.post(getApplicationContext(), "http://news.example/api/v1/feedback", requestParams, new
                            StringHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) throws JSONException {
                            JSONObject jsonObject = new JSONObject(content);
                            if (jsonObject.getInt("code") == HttpManager.SUCCESS) {
                                Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_LONG).show();
                                // Leaving through onBackPressed also plays the closing slide
                                // animation below after a successful send.
                                onBackPressed();
                            } else {
                                Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_LONG).show();

                            }
                            super.onSuccess(content);
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(),"请输入有效的内容",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private String getPhoneNumber() {
		/*
		 * 获取手机号 (only with the user's phone permission; without it none is sent)
		 */
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context
                .TELEPHONY_SERVICE);
        // Stays null when reading the number throws SecurityException. The exception is printed
        // and not passed on.
        String phone = null;
        try {
            phone = telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return phone;
    }

    /**
     * Plays the reverse slide, in from the left and out to the right, whenever this screen is left
     * with back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
