/*
 * Login callback created by CommentLoginClickListener. After the base class handling it reaches
 * the activity through that owner and calls refreshLoginIcons.
 */
package com.lannedor.app.dayarticlefm;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class CommentLoginListener extends SocializeListeners.LoginListener {
    final CommentLoginClickListener owner;

    CommentLoginListener(CommentLoginClickListener o) {
        owner = o;
    }

    @Override
    public void loginSuccessed(SHARE_MEDIA platform, boolean isTriggerOauth) {
        super.loginSuccessed(platform, isTriggerOauth);
        // 登录成功后刷新登录状态
        owner.activity.refreshLoginIcons();
    }
}
