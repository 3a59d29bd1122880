/*
 * Routes taps on the bottom bar to MainActivity: the settings menu, share, collect, or a random
 * article fetched from the app_random_url string after a loading toast. Whichever view was tapped,
 * the bar is hidden afterwards.
 */
package com.lannedor.app.dayarticlefm;

import android.view.View;
import android.widget.Toast;

class BottomBarClickListener implements View.OnClickListener {
	final MainActivity activity;

	BottomBarClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_bar_set:
			activity.showSetMenu();
			break;
		case R.id.bottom_bar_share:
			activity.shareArticle();
			break;
		case R.id.bottom_bar_collect:
			activity.collectArticle();
			break;
		case R.id.bottom_bar_random:
			Toast.makeText(activity, "文章获取中...", Toast.LENGTH_SHORT).show();
			activity.syncCollectList(activity
					.getString(R.string.app_random_url));
			break;
		default:
			break;
		}
		activity.hideBottomBar();
	}

}
