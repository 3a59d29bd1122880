/*
 * Completion callback for a comment submission. It always dismisses the progress dialog and makes
 * the send button clickable again. On status 200 it shows a success toast, sets an OK result and
 * closes the screen. Any other status shows a failure toast and leaves the screen open for another
 * try.
 */
package com.lannedor.app.dayarticlefm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class CommentSubmitListener implements SocializeListeners.MulStatusListener {
    private final ProgressDialog dialog;

    final CommentActivity activity;

    CommentSubmitListener(CommentActivity ca, ProgressDialog dl) {
        activity = ca;
        dialog = dl;
    }

    @Override
    public void onComplete(MultiStatus mulStatus, int status, SocializeEntity entity) {
        dialog.dismiss();

        activity.sendButton.setClickable(true);

        // 判断是否成功
        if (status == 200) {
            Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
            // 设置成功返回值
            Intent intent = new Intent();
            // On this path the article id extra is "-1", not the id of a real article.
            intent.putExtra("articleid", "-1");
            activity.setResult(Activity.RESULT_OK, intent);
            // 结束当前界面
            activity.finish();
        } else {
            Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {

    }
}
