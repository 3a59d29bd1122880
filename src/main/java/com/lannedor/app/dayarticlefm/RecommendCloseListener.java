/*
 * Click handler that finishes the recommend screen it holds, without setting a result, whichever
 * view was clicked.
 */
package com.lannedor.app.dayarticlefm;

import android.view.View;

// 点击关闭按钮关闭界面
class RecommendCloseListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendCloseListener(RecommendActivity ac) {
        activity = ac;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
