package com.lannedor.app.dayarticlefm;

import android.view.View;

/**
 * Both collect buttons run the same collect action; other ids are ignored.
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

		}
	}
}
