/*
 * Click handler that finishes the collect screen it holds, whichever view was clicked, without
 * setting a result.
 */
package com.lannedor.app.dayarticlefm;

import android.view.View;

// 点击直接关闭就好了
class CollectCloseListener implements View.OnClickListener {

    final CollectActivity activity;

    CollectCloseListener(CollectActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
