/*
 * Per-row delete button handler that keeps the row position captured when it was built. It
 * forwards that position, with a null first argument, to onItemRemoved on the owning adapter's
 * activity.
 */
package com.lannedor.app.dayarticlefm;

import android.view.View;

class CollectItemDeleteListener implements View.OnClickListener {

    private final int position;
    final CollectActivity.CollectAdapter owner;

    CollectItemDeleteListener(CollectActivity.CollectAdapter o, int p) {
        owner = o;
        position = p;
    }

    public void onClick(View v) {
        // 删除的时候提示一下
        owner.activity.onItemRemoved(null, position);

    }

}
