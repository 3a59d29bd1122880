/*
 * Click handler that builds a new feedback agent for the collect screen on every click and asks it
 * to open its feedback activity.
 */
package com.lannedor.app.dayarticlefm;

import android.view.View;

import com.umeng.fb.FeedbackAgent;

class FeedbackClickListener implements View.OnClickListener {
    final CollectActivity activity;

    FeedbackClickListener(CollectActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {

        FeedbackAgent agent = new FeedbackAgent(activity);
        agent.startFeedbackActivity();
    }

}
