// Stand-in for the ad SDK's platform share: the system share chooser, where the user picks the
// app (the platform is not preselected).
package com.adasdk.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareManager {
	private static ShareManager instance;

	private ShareManager() {
	}

	public static synchronized ShareManager getInstance(Context context) {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	public void share(SHARE_MEDIA platform, Activity activity, String title, String text,
			String url, UMImage image) {
		ShareHelper.getInstance(activity).share(activity, title, text, url, image);
	}
}
