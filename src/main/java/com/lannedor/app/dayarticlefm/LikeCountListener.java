/*
 * Writes the social entity's like count into the articleLike text view when the request completes;
 * the status code is not checked.
 */
package com.lannedor.app.dayarticlefm;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class LikeCountListener implements SocializeListeners.SocializeClientListener {

	final MainActivity activity;

	LikeCountListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onStart() {

	}

	public void onComplete(int stCode, SocializeEntity entity) {
		activity.articleLike.setText(String.valueOf(entity.getLikeCount()));
	}

}
