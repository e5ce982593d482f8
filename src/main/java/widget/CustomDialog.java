package widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

/**
 * A dialog showing the given layout in the given style. A width or height of -1 fills the screen,
 * 0 wraps the content, any other value is a size in pixels.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, double width, double height, int layout, int style) {
		super(context, style);
		setContentView(layout);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = toLayoutSize(width);
		params.height = toLayoutSize(height);
		getWindow().setAttributes(params);
	}

	private static int toLayoutSize(double size) {
		if (size == -1) {
			return LayoutParams.MATCH_PARENT;
		}
		return size == 0 ? LayoutParams.WRAP_CONTENT : (int) size;
	}
}
