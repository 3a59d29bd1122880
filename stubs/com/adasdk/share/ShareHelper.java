// Stand-in for the ad SDK's share helper: the system share chooser with the text and link.
package com.adasdk.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.media.UMImage;

public class ShareHelper {
	private static ShareHelper instance;

	private ShareHelper() {
	}

	public static synchronized ShareHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ShareHelper();
		}
		return instance;
	}

	public void share(Activity activity, String title, String text, String url, UMImage image) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		activity.startActivity(Intent.createChooser(send, title));
	}
}
