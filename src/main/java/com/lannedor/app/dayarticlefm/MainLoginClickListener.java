package com.lannedor.app.dayarticlefm;

import android.app.Activity;
import android.view.View;

import com.umeng.socialize.utils.LoginInfoHelp;

class MainLoginClickListener implements View.OnClickListener {

	private final Activity loginActivity;

	final MainActivity activity;

	MainLoginClickListener(MainActivity activity, Activity loginActivity) {
		this.activity = activity;
		this.loginActivity = loginActivity;
	}

	public void onClick(View v) {
		// Clears the stored login and resets the send icon before offering a new login. A
		// successful login refreshes platforms through MainLoginListener.
		LoginInfoHelp.rmLoginInfo(loginActivity);
		this.activity.mainSendImg
				.setImageResource(R.drawable.head_normal_icon_comment);

		this.activity.socialService.showLoginDialog(loginActivity,
				new MainLoginListener(this, loginActivity));
	}

}
