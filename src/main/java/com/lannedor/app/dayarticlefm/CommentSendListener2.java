package com.lannedor.app.dayarticlefm;

import android.view.View;

import com.adasdk.stats.StatsAgent;

class CommentSendListener2 implements View.OnClickListener {

    final CommentActivity activity;

    CommentSendListener2(CommentActivity ca) {
        activity = ca;
    }

    public void onClick(View v) {
        activity.submitComment();
        // The event is logged after submitComment returns, whether or not sending succeeds.
        StatsAgent.getInstance().onEvent(activity, "comment_send");
    }
}
