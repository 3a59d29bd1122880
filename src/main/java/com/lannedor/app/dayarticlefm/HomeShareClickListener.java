/*
 * Share button handler that sends a broadcast with the platform share action and the key "home".
 * The sharing itself is left to whatever receiver handles that action.
 */
package com.lannedor.app.dayarticlefm;

import android.content.Intent;
import android.view.View;

class HomeShareClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeShareClickListener(HomeActivity ah) {
        activity = ah;
    }

    @Override
    public void onClick(View v) {

        // 通过broadcast的方式发送给平台分享页面，完成内容的分享
        Intent shareintent = new Intent("com.lannedor.app.platformshare");
        // 设置保存的key
        shareintent.putExtra("key", "home");

        activity.sendBroadcast(shareintent);
    }
}
