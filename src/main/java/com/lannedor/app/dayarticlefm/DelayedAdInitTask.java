package com.lannedor.app.dayarticlefm;

import com.lannedor.wxattention.WeChatAttention;

/**
 * Runnable that shows the attention tip on the held activity when run.
 */
class DelayedAdInitTask implements Runnable {

    final MainActivity activity;

    DelayedAdInitTask(MainActivity _activity) {
        activity = _activity;
    }

    @Override
    public void run() {

        new WeChatAttention().showAttentionTip(activity);

    }
}
