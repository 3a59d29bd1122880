/*
 * After a successful social login, runs the SDK's default handling through super and then has
 * MainActivity refetch the login platforms for the given activity. The parent click listener is
 * held only to reach MainActivity.
 */
package com.lannedor.app.dayarticlefm;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class MainLoginListener extends SocializeListeners.LoginListener {

	private final Activity activity;

	final MainLoginClickListener parent;

	MainLoginListener(MainLoginClickListener parent, Activity activity) {
		this.parent = parent;
		this.activity = activity;
	}

	@Override
	public void loginSuccessed(SHARE_MEDIA platform, boolean isTriggerOauth) {
		super.loginSuccessed(platform, isTriggerOauth);
		this.parent.activity.fetchLoginPlatforms(this.activity);
	}

}
