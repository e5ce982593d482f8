package utils;

import android.content.Context;
import android.content.Intent;

import com.baidu.publicsentiment.publicsentiment.SignActivity;

import dao.DaoMaster;

/**
 * Signs the user out when the server no longer accepts the session: the user row is dropped, the
 * stored sign-in is cleared and the sign-in screen opens.
 */
public class LogOutUtil {
	private static Context context;

	public static void init(Context appContext) {
		context = appContext;
	}

	public static void logOut() {
		DaoMaster.getDefaultDaoSession(context).getUserDao().deleteAll();
		ValueStorage.put("login_success", false);
		ValueStorage.put("current_user_id", "");
		Intent intent = new Intent(context, SignActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
}
