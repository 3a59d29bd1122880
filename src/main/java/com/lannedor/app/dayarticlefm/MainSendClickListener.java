/*
 * Forwards taps on the send button to MainActivity.sendComment, passing the host activity supplied
 * at construction.
 */
package com.lannedor.app.dayarticlefm;

import android.app.Activity;
import android.view.View;

class MainSendClickListener implements View.OnClickListener {

	private final Activity hostActivity;

	final MainActivity activity;

	MainSendClickListener(MainActivity activity, Activity hostActivity) {
		this.activity = activity;
		this.hostActivity = hostActivity;
	}

	public void onClick(View v) {
		this.activity.sendComment(this.hostActivity);
	}

}
