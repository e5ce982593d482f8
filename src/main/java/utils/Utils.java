package utils;

import adapter.HotNewsAdapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.baidu.publicsentiment.publicsentiment.R;

import dao.DaoMaster;

import java.util.Calendar;

import model.Read;

public class Utils {

	/**
	 * Shows the sentiment label with its background: "1" positive, "-1" negative, anything else
	 * middle.
	 */
	public static void getAttribute(TextView view, String sentiment) {
		if ("1".equals(sentiment)) {
			view.setText(R.string.positive);
			view.setBackgroundResource(R.drawable.opoions_atttrite_positive_bg);
		} else if ("-1".equals(sentiment)) {
			view.setText(R.string.negative);
			view.setBackgroundResource(R.drawable.opions_attrite_nagative_bg);
		} else {
			view.setText(R.string.middle);
			view.setBackgroundResource(R.drawable.opoions_attrite_middle_bg);
		}
	}

	public static boolean getReaded(Context context, String severId) {
		return HotNewsAdapter.getReaded(context, severId);
	}

	/** Stores a Read row for the server id, once. */
	public static void setReaded(Context context, String severId) {
		if (!getReaded(context, severId)) {
			Read read = new Read();
			read.setSeverId(severId);
			read.setCreateTime(Calendar.getInstance().getTimeInMillis());
			DaoMaster.getDefaultDaoSession(context).getReadDao().insert(read);
		}
	}

	/** The text with every occurrence of the keyword shown in red. */
	public static CharSequence matcherSearchTitle(String text, String keyword) {
		SpannableString spannable = new SpannableString(text);
		for (int i = text.indexOf(keyword); i >= 0 && keyword.length() > 0; i = text.indexOf(
				keyword, i + keyword.length())) {
			spannable.setSpan(new ForegroundColorSpan(Color.RED), i, i + keyword.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	/** Starts a new line after every occurrence of the mark, e.g. after each "。". */
	public static String matchAndReplace(String body, String mark) {
		return body.replace(mark, mark + "\n");
	}
}
