/*
 * Cancel button handler that records the comment cancel stats event, then finishes the comment
 * screen without setting a result.
 */
package com.lannedor.app.dayarticlefm;

import android.view.View;

import com.adasdk.stats.StatsAgent;

class CommentCancelListener implements View.OnClickListener {

    final CommentActivity activity;

    CommentCancelListener(CommentActivity ca) {
        activity = ca;
    }

    public void onClick(View v) {
        StatsAgent.getInstance().onEvent(activity, "comment_cancle");
        activity.finish();
    }
}
