/*
 * Click handler that only calls sendRecommendation on the recommend screen; the clicked view is
 * ignored.
 */
package com.lannedor.app.dayarticlefm;

import android.view.View;

class RecommendSendListener implements View.OnClickListener {
    
    final RecommendActivity activity;
    
    RecommendSendListener(RecommendActivity ac) {
        activity = ac;
    }
    
    @Override
    public void onClick(View v) {
        activity.sendRecommendation();
    }
}
