/*
 * Click handler on the collect screen that starts RecommendActivity with an explicit intent. The
 * collect screen is not finished and stays below it.
 */
package com.lannedor.app.dayarticlefm;

import android.content.Intent;
import android.view.View;

// 打开推荐界面
class RecommendNavListener implements View.OnClickListener {
    final CollectActivity activity;

    RecommendNavListener(CollectActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RecommendActivity.class));
    }

}
