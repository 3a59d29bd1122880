/*
 * Click handler that finishes the guide screen it holds, whichever view was clicked.
 */
package com.lannedor.app.dayarticlefm;

import android.view.View;

class GuideCloseListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideCloseListener(GuideActivity g) {
        activity = g;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
