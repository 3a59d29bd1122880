/*
 * Social-login callback that lets the base LoginListener handle a successful login first and then
 * asks MainActivity to fetch login platforms, passing the host activity it holds separately rather
 * than MainActivity itself.
 */
package com.lannedor.app.dayarticlefm;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class MainAutoLoginListener extends SocializeListeners.LoginListener {

	private final Activity hostActivity;

	final MainActivity activity;

	MainAutoLoginListener(MainActivity activity, Activity hostActivity) {
		this.activity = activity;
		this.hostActivity = hostActivity;
	}

	@Override
	public void loginSuccessed(SHARE_MEDIA platform, boolean isTrigger) {
		super.loginSuccessed(platform, isTrigger);
		// After the base handling, refreshes the login platforms for the host activity.
		this.activity.fetchLoginPlatforms(this.hostActivity);
	}
}
