package com.lannedor.app.dayarticlefm;

import android.view.MotionEvent;
import android.view.View;

class ViewTouchListener3 implements View.OnTouchListener {
    final MainActivity activity;

    ViewTouchListener3(MainActivity _a) {
        activity = _a;
    }

    /**
     * Returns false so the view still handles the event after handleTouch.
     */
    public boolean onTouch(View v, MotionEvent event) {
        activity.handleTouch(event);
        return false;
    }
}
