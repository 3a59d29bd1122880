/*
 * Comment screen login button. It records a stats event, clears stored login info and refreshes
 * the login icons. It then opens the login dialog, whose success callback refreshes the icons
 * again.
 */
package com.lannedor.app.dayarticlefm;

import android.view.View;

import com.adasdk.stats.StatsAgent;
import com.umeng.socialize.utils.LoginInfoHelp;

class CommentLoginClickListener implements View.OnClickListener {
    final CommentActivity activity;

    CommentLoginClickListener(CommentActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        StatsAgent.getInstance().onEvent(activity, "comment_login");
        LoginInfoHelp.rmLoginInfo(activity);
        activity.refreshLoginIcons();
        activity.socialService.showLoginDialog(activity, new CommentLoginListener(this));
    }
}
