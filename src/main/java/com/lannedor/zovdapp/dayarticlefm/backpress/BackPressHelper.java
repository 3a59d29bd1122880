package com.lannedor.zovdapp.dayarticlefm.backpress;

import android.app.Activity;
import android.content.Context;

/**
 * Handles the back key for the app's screens: the screen that asks is closed.
 */
public class BackPressHelper {

	/**
	 * Takes the main screen's base context before it is created; closing a screen needs nothing
	 * from it.
	 */
	public static void setContext(Context context) {
	}

	public static void onBackPressed(Activity activity) {
		activity.finish();
	}
}
