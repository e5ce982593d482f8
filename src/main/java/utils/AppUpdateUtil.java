/*
 * Checks the installed app's version against the one the server reports and, when the server's is
 * newer, offers a dialog whose button opens the download link. getInstance keeps one shared object
 * and replaces its context on every call, so the request, the toasts, the dialog and the package
 * lookup all use the context of the most recent getInstance caller. checkNewAppVersion posts the
 * base request parameters to the version endpoint. In the answer, code and data.version_code
 * decide between the dialog and an up-to-date toast, and a failed request shows a network toast.
 * Versions are compared by the integer versionCode, never by name.
 */
package utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import network.HttpManager;
import network.RequestParams;
import network.StringHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compares the installed version with the server's and offers the download of a newer one.
 */
public class AppUpdateUtil {
	/**
	 * Created on the first getInstance call and then kept; after that only its context changes.
	 */
	private static AppUpdateUtil instance;
	private Context context;

	public static AppUpdateUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AppUpdateUtil();
		}
		// The dialog needs the screen that asks, so the latest caller's context is kept.
		instance.context = context;
		return instance;
	}

	/**
	 * Returns the installed app's own versionName, or "" when the package lookup fails.
	 */
	public String getNewVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	public void checkNewAppVersion() {
		RequestParams params = HttpManager.getBaseRequestParams(context);
		HttpManager.getHttpClientInstance().post(context, HttpManager.BASE_URL + HttpManager.VERSION,
				params, new StringHttpResponseHandler() {
					@Override
					public void onSuccess(String content) throws JSONException {
						JSONObject root = new JSONObject(content);
						PackageInfo info = getPackageInfo();
						// A code other than HttpManager.SUCCESS, or a failed package lookup, ends
						// the handler with neither a dialog nor a toast.
						if (root.getInt("code") == HttpManager.SUCCESS && info != null) {
							JSONObject data = root.getJSONObject("data");
							// The comparison is strict. Server 12 against installed 11 shows the
							// dialog, while 11 against 11, or anything lower, shows the toast.
							if (data.getInt("version_code") > info.versionCode) {
								showUpdateDialog(data.getString("version_name"), data.getString("url"));
							} else {
								Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
							}
						}
						super.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(context, "检查更新失败，请检查网络", Toast.LENGTH_SHORT).show();
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * The message shows the raw URL. The positive button opens it with ACTION_VIEW, so the system
	 * picks the app that handles it, and the negative button has no listener and only dismisses.
	 */
	private void showUpdateDialog(String versionName, final String url) {
		new AlertDialog.Builder(context).setTitle("发现新版本 V " + versionName).setMessage(url)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * Flags 0 asks for the basic PackageInfo of this app's own package. A NameNotFoundException
	 * becomes null, which callers turn into "" or into a skipped comparison.
	 */
	private PackageInfo getPackageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
