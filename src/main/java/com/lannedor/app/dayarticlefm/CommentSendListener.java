/*
 * Completion callback for sending a comment through the social SDK. It is built with the progress
 * dialog shown during the send. On status 200 it clears MainActivity's input box and reloads
 * comments from the start, using since time -1; on any other status it only shows a failure toast.
 */
package com.lannedor.app.dayarticlefm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class CommentSendListener implements SocializeListeners.MulStatusListener {

	private final Activity context;

	private final ProgressDialog progressDialog;

	final MainActivity activity;

	CommentSendListener(MainActivity activity, ProgressDialog progressDialog,
			Activity context) {
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.context = context;

	}

	public void onStart() {

	}

	@Override
	public void onComplete(MultiStatus status, int st, SocializeEntity entity) {
		// On every outcome the dialog is closed and the send button is re-enabled, so another send
		// is possible.
		progressDialog.dismiss();
		this.activity.mainSendBtn.setClickable(true);
		// Only 200 counts as success. Other codes keep the typed text, so the user can send it
		// again.
		if (st == 200) {
			Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
			this.activity.mainSendText.setText("");
			this.activity.loadComments(-1L, true);
		} else {
			Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
		}
	}
};
