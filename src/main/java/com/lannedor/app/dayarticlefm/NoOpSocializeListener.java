/*
 * A social SDK client listener whose start and completion callbacks both do nothing, so a request
 * can be made without reacting to its result.
 */
package com.lannedor.app.dayarticlefm;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class NoOpSocializeListener implements SocializeListeners.SocializeClientListener {

	final MainActivity activity;

	NoOpSocializeListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onStart() {

	}

	public void onComplete(int stCode, SocializeEntity entity) {

	}

}
