/*
 * Dialog button handler that unlocks the qingxin option and then shares to the WEIXIN_CIRCLE
 * platform. It stores qingxin_lock=false in the "user_data" preferences and hides the lock icon in
 * the settings menu. It then shares shareText as both title and text, with a fixed download link
 * and the launcher icon.
 */
package com.lannedor.app.dayarticlefm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.adasdk.share.ShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

class QingxinUnlockShareListener implements DialogInterface.OnClickListener {

	private final String shareText;

	final MainActivity activity;

	QingxinUnlockShareListener(MainActivity activity, String shareText) {
		this.activity = activity;
		this.shareText = shareText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences prefs = activity.getSharedPreferences("user_data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The unlock is committed before the share starts, so it stays in place whether or not the
		// share completes.
		editor.putBoolean("qingxin_lock", false);
		editor.commit();

		ImageView qingxinLock = (ImageView) activity
				.findViewById(R.id.setmenu_qingxin_lock);
		qingxinLock.setVisibility(View.GONE);

		ShareManager
				.getInstance(activity)
				.share(SHARE_MEDIA.WEIXIN_CIRCLE,
						activity, shareText, shareText,
						"http://a.app.qq.com/o/simple.jsp?pkgname=com.lannedor.app.dayarticlefm",
						new UMImage(activity, R.drawable.ic_launcher));
	}
}
