/*
 * Builds the shared parts of requests to the service: endpoint name constants, a client preset
 * with keep-alive and UTF-8 headers and a lenient cookie policy, and base parameters taken from
 * the user stored in the local database. getHttpClientInstance makes a new client on each call and
 * passes it through initHttpClientHeader. getBaseRequestParams queries the user table on each
 * call, so its parameters follow the current sign-in state.
 */
package network;

import android.content.Context;

import dao.DaoMaster;
import dao.DaoSession;
import dao.UserDao;

import java.util.List;

import model.User;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;

import utils.AESEncryptor;
import utils.DeviceId;

public class HttpManager {
	public static final String BASE_URL = "http://service.example/api/v1/";
	public static final String SEARCH = "search";
	public static final String SEARCH_2 = "search2";
	public static final String HOT_NEWS = "hotnews";
	public static final String LOGIN = "login";
	public static final String LOGOUT = "logout";
	public static final String VERSION = "version";
	public static final String UPDATE = "update";
	public static final String OPINIONS = "opinions";
	public static final String FEEDBACK = "feedback";
	public static final String ALL_SYS_CATEGORY = "allsystemcategory";
	public static final String ALL_DEF_CATEGORY = "alldefinecategory";
	public static final String SELECTED_CATEGORY = "selectedcategory";
	public static final String STATISTIC = "statistic";
	public static final String TIME_LINE = "timeline";
	public static final String COMMENT = "comment";
	public static final String CONTENT = "content";
	public static final String GET_ALERT_CONFIG = "getalertconfig";
	public static final String UPDATE_ALERT_CONFIG = "updatealertconfig";
	public static final String GET_WARNING_COUNT = "getwarningcount";

	/**
	 * SUCCESS and NO_ERROR share the value 0, and the parsers compare the response code against
	 * SUCCESS.
	 */
	public static final int SUCCESS = 0;
	public static final int NO_ERROR = 0;

	/**
	 * A null client is skipped instead of throwing.
	 */
	public static void initHttpClientHeader(AsyncHttpClient client) {
		if (null != client) {
			client.addHeader("Connection", "Keep-Alive");
			client.addHeader("Charset", "UTF-8");
		}
	}

	public static AsyncHttpClient getHttpClientInstance() {
		AsyncHttpClient client = new AsyncHttpClient();
		HttpManager.initHttpClientHeader(client);

		// cookie管理策略采用宽容模式
		HttpClientParams.setCookiePolicy(client.getHttpClient().getParams(), CookiePolicy.BROWSER_COMPATIBILITY);

		return client;
	}

	/**
	 * Uses the first user whose State equals 1. If several users match, the query's result order
	 * decides which one is used; if none match, user stays null.
	 */
	public static RequestParams getBaseRequestParams(Context context) {
		DaoSession daoSession = DaoMaster.getDefaultDaoSession(context);
		UserDao userDao = daoSession.getUserDao();
		List<User> users = userDao.queryBuilder().where(UserDao.Properties.State.eq(1)).list();
		User user = null;
		if (users != null && users.size() > 0) {
			user = users.get(0);
		}

		// Signed out: the request goes without ucid and st, and the server refuses the session.
		RequestParams params = new RequestParams();
		params.put("ucid", user != null ? user.getUcid() : null);
		// device_id is sent whether or not a user was found.
		params.put("device_id", DeviceId.getDeviceID(context));

		String st = "";
		if (user != null) {
			// The stored st is decrypted before it is sent. If decryption throws, the stack trace
			// is printed and the parameters go out with ucid and device_id but no st.
			try {
				st = AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", user.getSt());
				params.put("st", st);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return params;
	}
}
