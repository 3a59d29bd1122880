/*
 * Turns a page of fetched comments into CommentItem rows appended to MainActivity's shared comment
 * list, then updates the load-more footer and the retry counter. A sinceTime of -1 marks a first
 * load. Any other value is a load-more request continuing from MainActivity.lastUpdateTime, which
 * this callback moves forward to the last comment's timestamp.
 */
package com.lannedor.app.dayarticlefm;

import android.text.format.Time;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

class CommentsFetchListener implements SocializeListeners.FetchCommetsListener {

	final MainActivity activity;

	private final long sinceTime;

	CommentsFetchListener(MainActivity activity, long sinceTime) {
		this.activity = activity;
		this.sinceTime = sinceTime;
	}

	public void onStart() {

	}

	public void onComplete(int status,
			List<UMComment> result,
			SocializeEntity entity) {

		if (status == 200) {
			if (result != null && !result.isEmpty()) {

				int sz = result.size();
				for (int i = 0; i < sz; ++i) {
					Time t = new Time();
					t.set(result.get(i).mDt);
					CommentItem cmt = new CommentItem();
					cmt.setIconUrl(result.get(i).mUserIcon);
					cmt.setContent("<font color=\"#6a92c1\">"
							+ result.get(i).mUname + "：" + "</font>");
					// Time.month is zero-based, hence the +1; January 5th, with month 0, prints as
					// "1月5日/ " followed by hour and minute.
					cmt.setTime(t.month + 1 + "月" + t.monthDay + "日/ " + t.hour
							+ ":" + t.minute);
					cmt.setDetails(result.get(i).mText);
					activity.comments.add(cmt);
				}

				activity.commentList.setVisibility(View.VISIBLE);
				activity.commentAdapter.notifyDataSetChanged();
				activity.lastUpdateTime = result.get(result.size() - 1).mDt;

				if (sinceTime == -1) {
					// On a first load, a page of ten or more comments reveals the load-more
					// footer.
					if (result.size() >= 10) {
						activity.loadMoreLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		if (status == 200) {
			// Any 200 response resets the retry counter, including an empty page.
			activity.commentRetries = 0;
			if ((result == null || result.isEmpty()) && sinceTime != -1) {
				Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();
			}

		}

		// For load-more requests the footer text returns and its spinner hides, whatever the
		// status.
		if (sinceTime != -1) {
			activity.loadMoreText.setVisibility(View.VISIBLE);
			activity.loadMoreProgress.setVisibility(View.GONE);
		}

		if (status != 200 && activity.commentRetries++ < 3) {
			// A non-200 status repeats the same request at once, at most three times in a row.
			activity.loadComments(sinceTime, false);
		}

	}
}
