package utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceId {

	/** The device's ANDROID_ID; null where the system has none. */
	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
