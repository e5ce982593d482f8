package utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

	/**
	 * Turns a server time "yyyy-MM-dd HH:mm:ss" into the short "MM-dd HH:mm" shown in lists. A
	 * time of another form, or none, is returned as it is.
	 */
	public static String getTransStringTime(String time) {
		try {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
		} catch (Exception e) {
			return time;
		}
	}
}
