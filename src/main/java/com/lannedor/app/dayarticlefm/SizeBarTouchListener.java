/*
 * Moves the font-size cursor to the touch point on the size bar and turns that position into a
 * text-size step for MainActivity.
 */
package com.lannedor.app.dayarticlefm;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class SizeBarTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	SizeBarTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		this.activity.setmenuSizeCursor.setY(event.getY() - this.activity.setmenuSizeCursor
				.getHeight() / 2);
		// Example: with a bar height of 200, a touch at y=150 gives (150-100)/200*10 = 2.5,
		// truncated to 2. Across the bar the step runs from -5 at the top to 5 at the bottom.
		this.activity.textSizeStep = (int) ((event.getY() - this.activity.setmenuSizeBar
				.getHeight() / 2) / this.activity.setmenuSizeBar.getHeight() * 10.0F);
		this.activity.applyTextSize(false);
		// Returning false leaves the event unconsumed, so the view's own touch handling also runs.
		return false;
	}
}
