/*
 * Runnable that, on each run, builds a new WeChatAttention helper and asks it to show its tip over
 * the held activity.
 */
package com.lannedor.app.dayarticlefm;

import com.lannedor.wxattention.WeChatAttention;

class AttentionTipTask implements Runnable {

    final MainActivity activity;

    AttentionTipTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        new WeChatAttention().showAttentionTip(activity);

    }
}
