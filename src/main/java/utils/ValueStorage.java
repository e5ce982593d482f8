package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key-value settings kept in SharedPreferences. init must run first (AppApplication).
 */
public class ValueStorage {
	private static final String PREFS_NAME = "public_sentiment";
	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Returns "" for a key never stored. */
	public static String getString(String key) {
		return getString(key, "");
	}

	public static String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public static void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public static void put(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
