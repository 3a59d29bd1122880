/*
 * Requests the next page of comments after MainActivity.lastUpdateTime and swaps the footer text
 * for its spinner until CommentsFetchListener restores it.
 */
package com.lannedor.app.dayarticlefm;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

	final MainActivity activity;

	LoadMoreClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.loadComments(activity.lastUpdateTime, false);
		activity.loadMoreText.setVisibility(View.GONE);
		activity.loadMoreProgress.setVisibility(View.VISIBLE);
	}
}
