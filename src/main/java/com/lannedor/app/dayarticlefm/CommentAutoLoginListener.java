package com.lannedor.app.dayarticlefm;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class CommentAutoLoginListener extends SocializeListeners.LoginListener {
    final CommentActivity activity;

    CommentAutoLoginListener(CommentActivity ca) {
        activity = ca;
    }

    /**
     * Holds the activity directly, unlike CommentLoginListener, which goes through a click
     * listener.
     */
    @Override
    public void loginSuccessed(SHARE_MEDIA arg0, boolean arg1) {
        super.loginSuccessed(arg0, arg1);
        activity.refreshLoginIcons();
    }
}
