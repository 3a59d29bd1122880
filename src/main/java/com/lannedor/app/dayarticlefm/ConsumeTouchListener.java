package com.lannedor.app.dayarticlefm;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that consumes every touch event it receives.
 */
class ConsumeTouchListener implements View.OnTouchListener {

	final MainActivity activity;

	ConsumeTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning true keeps every touch from going further than this listener.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
