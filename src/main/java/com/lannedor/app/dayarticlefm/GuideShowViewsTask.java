/*
 * Runnable that makes the guide's down and close views visible. It must run on the UI thread after
 * the guide layout is set, because both views are looked up and changed directly.
 */
package com.lannedor.app.dayarticlefm;

import android.view.View;

class GuideShowViewsTask implements Runnable {
    final GuideActivity activity;

    GuideShowViewsTask(GuideActivity g) {
        activity = g;
    }

    public void run() {
        activity.findViewById(R.id.random_guide_down).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.random_guide_close).setVisibility(View.VISIBLE);
    }
}
