package com.lannedor.app.dayarticlefm;

import android.content.Intent;
import android.view.View;

/**
 * Both collect buttons run the same collect action; the send box opens the comment screen for a
 * result. Other ids are ignored.
 */
class CollectClickListener implements View.OnClickListener {
	final MainActivity activity;

	CollectClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_collect:
			activity.collectArticle();
			break;

		case R.id.btn_collect1:
			activity.collectArticle();
			break;

		case R.id.main_send_text:
			activity.startActivityForResult(new Intent(activity, CommentActivity.class), 1);
			break;
		}
	}
}
