/*
 * Profile callback for the comment screen. On status 200 with data it sets the title view to the
 * screen name; otherwise it logs the status. A null map also logs a second line.
 */
package com.lannedor.app.dayarticlefm;

import android.util.Log;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class CommentUserInfoListener implements SocializeListeners.UMDataListener {

    final CommentActivity activity;

    CommentUserInfoListener(CommentActivity ca) {
        activity = ca;
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        if (status == 200 && info != null) {
            // 设置对应的信息到页面上去
            activity.titleView.setText(info.get("screen_name").toString());

        } else {
            Log.i("TestData", "发生错误：" + status);
        }
        if (info == null) {
            Log.i("TestData", "infonulll" + status);
        }
    }

    @Override
    public void onStart() {
    }
}
