/*
 * A full-screen popup that asks either for a time of day on a 24-hour TimePicker or for an hour
 * count from 0 to 24 on a NumberPicker. isInerval picks the NumberPicker, while the title prefers
 * isEndTime, so with both flags set the end-time title appears over the hour-count picker. Both
 * buttons share the caller's listener, which is expected to read the choice through getTime or
 * getNumber. A tap on the outer layout closes the window.
 */
package widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.publicsentiment.publicsentiment.R;

public class TimePickerPopupWindow extends PopupWindow {

	private TextView mBtnSure, mBtnClose, mTitle;
	private TimePicker mTimePicker;
	private NumberPicker mNumberPicker;
	private String[] numbers;

	public TimePickerPopupWindow(final Activity context, OnClickListener itemsOnClick, boolean isEndTime,
			boolean isInerval) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View conentView = inflater.inflate(R.layout.time_picker_popup_window, null);
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		RelativeLayout transparentBackground = (RelativeLayout) getContentView().findViewById(R.id.layout_whole);
		// Clicks that reach the whole-screen root dismiss the window, while child views that
		// handle their own clicks keep them.
		transparentBackground.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 获取自定义布局中的控件
		mTimePicker = (TimePicker) getContentView().findViewById(R.id.timePicker);
		mTimePicker.setIs24HourView(true);

		// Entry i reads as i hours, so the picker value doubles as the array index used by
		// getNumber and setNumber.
		numbers = new String[25];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = i + "小时";
		}
		mNumberPicker = (NumberPicker) getContentView().findViewById(R.id.numberPicker);
		mNumberPicker.setMinValue(0);
		mNumberPicker.setMaxValue(24);
		mNumberPicker.setDisplayedValues(numbers);
		mNumberPicker.setValue(5);

		mBtnClose = (TextView) getContentView().findViewById(R.id.btn_close);// 取消
		mBtnSure = (TextView) getContentView().findViewById(R.id.btn_sure);// OK
		// 绑定事件
		mBtnClose.setOnClickListener(itemsOnClick);
		mBtnSure.setOnClickListener(itemsOnClick);

		mTitle = (TextView) getContentView().findViewById(R.id.tv_title);
		if (isEndTime) {
			mTitle.setText("结束时间");
		} else if (isInerval) {
			mTitle.setText("推送间隔");
		}
		// 设置控件显示隐藏
		if (isInerval) {
			mTimePicker.setVisibility(View.GONE);
			mNumberPicker.setVisibility(View.VISIBLE);
		}

		// 刷新状态
		this.update();
	}

	// 显示的方法
	public void showPopupWindow(View parent) {
		// Calling this while the window is showing hides it, so it acts as a toggle.
		if (!this.isShowing()) {
			// 从底部显示popupwindow
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}

	// get/set time
	public int getCurrentHour() {
		return mTimePicker.getCurrentHour();
	}

	public int getCurrentMinute() {
		return mTimePicker.getCurrentMinute();
	}

	public String getTime() {
		// Hours and minutes are zero-padded, so 9 and 5 give "09:05".
		return String.format("%02d:%02d", getCurrentHour(), getCurrentMinute());
	}

	public void setTime(String time) {
		// This needs at least one colon followed by digits; "8" throws
		// ArrayIndexOutOfBoundsException, and any part after a second colon, as in "08:30:00", is
		// ignored.
		int hour = Integer.parseInt(time.split(":")[0]);
		int minute = Integer.parseInt(time.split(":")[1]);
		mTimePicker.setCurrentHour(hour);
		mTimePicker.setCurrentMinute(minute);
	}

	// get/set number
	public String getNumber() {
		return numbers[mNumberPicker.getValue()];
	}

	public void setNumber(String number) {
		for (int i = 0; i < numbers.length; i++) {
			// The text must match a displayed entry exactly, such as "5小时"; unmatched text leaves
			// the picker unchanged.
			if (number.equals(numbers[i])) {
				mNumberPicker.setValue(i);
			}
		}
	}
}
