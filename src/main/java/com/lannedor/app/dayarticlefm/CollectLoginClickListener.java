/*
 * Login button handler. It records a stats event, clears stored login info and refreshes the user
 * display. It then opens the login dialog, whose success callback refreshes the display again.
 */
package com.lannedor.app.dayarticlefm;

import android.view.View;

import com.adasdk.stats.StatsAgent;
import com.umeng.socialize.utils.LoginInfoHelp;

class CollectLoginClickListener implements View.OnClickListener {
    final CollectActivity activity;

    CollectLoginClickListener(CollectActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        StatsAgent.getInstance().onEvent(activity, "collect_login");
        LoginInfoHelp.rmLoginInfo(activity);
        activity.updateUserInfo();
        activity.socialService.showLoginDialog(activity, new CollectLoginListener(this));
    }
}
