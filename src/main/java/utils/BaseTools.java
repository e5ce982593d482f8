package utils;

import android.app.Activity;

public class BaseTools {

	/** Screen width in pixels. */
	public static int getWindowsWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	/** Screen height in pixels. */
	public static int getWindowsHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
