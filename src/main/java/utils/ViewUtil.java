package utils;

import android.view.View;
import android.view.View.MeasureSpec;

/**
 * Sizes of a view measured to its content, for views that are drawn without being laid out.
 */
public class ViewUtil {

	public static int getViewWidth(View view) {
		measure(view);
		return view.getMeasuredWidth();
	}

	public static int getViewHeigh(View view) {
		measure(view);
		return view.getMeasuredHeight();
	}

	private static void measure(View view) {
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
	}
}
