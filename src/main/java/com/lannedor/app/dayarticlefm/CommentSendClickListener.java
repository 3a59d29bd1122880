/*
 * Send button handler. On every click it calls submitComment first and records the comment send
 * stats event afterwards.
 */
package com.lannedor.app.dayarticlefm;

import android.view.View;

import com.adasdk.stats.StatsAgent;

class CommentSendClickListener implements View.OnClickListener {

    final CommentActivity activity;

    CommentSendClickListener(CommentActivity ca) {
        activity = ca;
    }

    public void onClick(View v) {
        activity.submitComment();
        StatsAgent.getInstance().onEvent(activity, "comment_send");
    }
}
