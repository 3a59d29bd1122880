/*
 * Dialog button handler bound to one list position when it is built. Any button it is attached to
 * passes that stored position to removeCollect.
 */
package com.lannedor.app.dayarticlefm;

import android.content.DialogInterface;

class CollectDeleteListener implements DialogInterface.OnClickListener {

    final CollectActivity activity;
    private final int position;

    CollectDeleteListener(CollectActivity acti, int pos) {
        activity = acti;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 确认删除
        activity.removeCollect(position);
    }

}
