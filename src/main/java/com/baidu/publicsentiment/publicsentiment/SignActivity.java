/*
 * Signs a user in: login posts the entered name, password and device id, and on a success code
 * signIn stores the user and opens the main screen. Any other code shows the server's message, and
 * a failed request shows a no-network toast.
 */
package com.baidu.publicsentiment.publicsentiment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.publicsentiment.base.BaseActivity;

import dao.DaoMaster;

import manager.CategoryManage;

import model.User;

import network.HttpManager;
import network.RequestParams;
import network.StringHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AESEncryptor;
import utils.DeviceId;
import utils.ValueStorage;

/**
 * Description: 登录 (each user's data lives in a database of its own)
 */
public class SignActivity extends BaseActivity {
	private EditText mName;
	private EditText mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		mName = (EditText) findViewById(R.id.login_name);
		mPassword = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		String name = mName.getText().toString();
		String password = mPassword.getText().toString();
		// Empty fields never reach the server; a toast asks for both.
		if (name.length() == 0 || password.length() == 0) {
			Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("username", name);
		params.put("password", password);
		params.put("device_id", DeviceId.getDeviceID(this));
		HttpManager.getHttpClientInstance().post(this, HttpManager.BASE_URL + HttpManager.LOGIN, params,
				new StringHttpResponseHandler() {
					@Override
					public void onSuccess(String content) throws JSONException {
						JSONObject root = new JSONObject(content);
						// getInt throws JSONException if code is missing or is not a number.
						if (root.getInt("code") == HttpManager.SUCCESS) {
							signIn(root.getJSONObject("data"));
						} else {
							// Shows the server's msg when present, otherwise a generic failure
							// text.
							Toast.makeText(SignActivity.this, root.optString("msg", "登录失败"),
									Toast.LENGTH_SHORT).show();
						}
						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(SignActivity.this, R.string.no_net_work, Toast.LENGTH_SHORT).show();
						super.onFailure(error, content);
					}
				});
	}

	private void signIn(JSONObject data) throws JSONException {
		User user = new User();
		// getString throws JSONException if ucid, name or st is absent, and that happens before
		// anything is stored.
		user.setUcid(data.getString("ucid"));
		user.setName(data.getString("name"));
		// State 1 marks the signed-in user; MainActivity looks for exactly this value.
		user.setState(1);
		try {
			// Encrypted with the seed HttpManager decrypts it with.
			user.setSt(AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", data.getString("st")));
		} catch (Exception e) {
			// Encryption errors are rethrown as JSONException, the only checked exception
			// onSuccess may throw.
			throw new JSONException(e.toString());
		}
		// Saved before initDefaultDaoSession runs below, so the new session is opened after the
		// current user has changed.
		ValueStorage.put("current_user_id", user.getUcid());
		// Opens this user's database; the channel store was bound to the previous one.
		DaoMaster.initDefaultDaoSession(this).getUserDao().insert(user);
		// Cleared only after the new session exists, so the shared instance is not reused.
		CategoryManage.categoryManage = null;
		ValueStorage.put("login_success", true);
		startActivity(new Intent(this, MainActivity.class));
		// finish removes the sign-in screen, so pressing back on the main screen does not return
		// here.
		finish();
	}
}
