/*
 * Forwards each touch event to the activity's handleTouch and then returns false, so the view's
 * own touch handling still runs.
 */
package com.lannedor.app.dayarticlefm;

import android.view.MotionEvent;
import android.view.View;

class ViewTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    ViewTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        activity.handleTouch(event);
        return false;
    }
}
