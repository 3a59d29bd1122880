/*
 * Login callback for the comment screen. After the base class handling it calls refreshLoginIcons
 * on the activity given when it was built. Unlike CommentLoginListener, it goes through no click
 * listener.
 */
package com.lannedor.app.dayarticlefm;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class CommentAutoLoginListener extends SocializeListeners.LoginListener {
    final CommentActivity activity;

    CommentAutoLoginListener(CommentActivity ca) {
        activity = ca;
    }

    @Override
    public void loginSuccessed(SHARE_MEDIA platform, boolean isTriggerOauth) {
        super.loginSuccessed(platform, isTriggerOauth);
        activity.refreshLoginIcons();
    }
}
