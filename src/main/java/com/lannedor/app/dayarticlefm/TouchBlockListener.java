/*
 * Touch filter that consumes every touch event while the activity's currentPage is 1 and lets
 * events through on any other page.
 */
package com.lannedor.app.dayarticlefm;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
    final MainActivity activity;

    TouchBlockListener(MainActivity a) {
        activity = a;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // 当前页为1时拦截触摸事件
        if (activity.currentPage == 1)
            return true;
        else
            return false;
    }

}
