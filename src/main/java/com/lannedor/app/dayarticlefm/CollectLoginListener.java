/*
 * Login callback for the collect screen's login dialog. After the base class handling, it reaches
 * back through the click listener that created it to call updateUserInfo on that listener's
 * activity.
 */
package com.lannedor.app.dayarticlefm;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class CollectLoginListener extends SocializeListeners.LoginListener {
    final CollectLoginClickListener owner;

    CollectLoginListener(CollectLoginClickListener o) {
        owner = o;
    }

    @Override
    public void loginSuccessed(SHARE_MEDIA platform, boolean isTriggerOauth) {
        super.loginSuccessed(platform, isTriggerOauth);
        // 登录成功后刷新用户信息
        owner.activity.updateUserInfo();
    }
}
