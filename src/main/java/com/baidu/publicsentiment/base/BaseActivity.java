/*
 * Lets a subclass turn on a back gesture: setNeedBackGesture builds or drops a GestureDetector,
 * and dispatchTouchEvent offers every touch to it before the normal view handling.
 */
package com.baidu.publicsentiment.base;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Base of the plain screens. With setNeedBackGesture(true) a swipe to the right goes back.
 */
public class BaseActivity extends Activity {
	private static final int BACK_GESTURE_DISTANCE = 100;
	private GestureDetector mGestureDetector;

	public void setNeedBackGesture(boolean needBackGesture) {
		mGestureDetector = needBackGesture ? new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
						float dx = e2.getX() - e1.getX();
						// A fling must move more than 100 px to the right and stay mostly
						// horizontal: dx 150 with dy 60 passes (150 > 120), but with dy 80 it
						// fails (150 < 160).
						if (dx > BACK_GESTURE_DISTANCE && dx > 2 * Math.abs(e2.getY() - e1.getY())) {
							onBackPressed();
							return true;
						}
						return false;
					}
				}) : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
