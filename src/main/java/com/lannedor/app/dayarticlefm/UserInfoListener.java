/*
 * Receives the logged-in user's profile from the social SDK. On status 200 with data, it loads the
 * profile_image_url picture into MainActivity's send-button image; otherwise it logs the status.
 */
package com.lannedor.app.dayarticlefm;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class UserInfoListener implements SocializeListeners.UMDataListener {

	private final Activity context;

	final MainActivity activity;

	UserInfoListener(MainActivity activity, Activity context) {
		this.activity = activity;
		this.context = context;
	}

	public void onStart() {
	}

	@Override
	public void onComplete(int status, Map<String, Object> info) {
		if (status == 200 && info != null) {
			ImageLoaderHelper.getInstance(this.context).displayImage(
					info.get("profile_image_url").toString(),
					this.activity.mainSendImg);
		} else {
			Log.i("TestData", "发生错误：" + status);
		}
		// A null map is logged twice: once in the error branch above and once here.
		if (info == null) {
			Log.i("TestData", "infonulll" + status);
		}

	}

}
