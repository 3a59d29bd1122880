/*
 * Opens the collection screen with request code 0 after hiding MainActivity's top bar, its bottom
 * bar and the new-collection badge. Nothing here shows them again.
 */
package com.lannedor.app.dayarticlefm;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

class OpenCollectClickListener implements View.OnClickListener {
	final MainActivity activity;

	OpenCollectClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		activity.homeTopBar.setVisibility(View.GONE);
		activity.mainBottomBar.setVisibility(View.GONE);

		final ImageView collectNew = (ImageView) activity
				.findViewById(R.id.btn_top_collect_new);
		collectNew.setVisibility(View.GONE);

		Intent intent = new Intent(activity, CollectActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
