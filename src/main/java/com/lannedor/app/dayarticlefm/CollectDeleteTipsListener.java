/*
 * Dialog button handler that first passes its stored position to removeCollect, then writes false
 * under the delete tips key in the private user data preferences.
 */
package com.lannedor.app.dayarticlefm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class CollectDeleteTipsListener implements DialogInterface.OnClickListener {

    final CollectActivity activity;
    private final int position;

    CollectDeleteTipsListener(CollectActivity acti, int pos) {
        activity = acti;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 确认删除
        activity.removeCollect(position);

        // 保存状态
        SharedPreferences sp = activity.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("delete_collect_tips", false);
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded, but the result is ignored here.
        editor.commit();
    }

}
