/*
 * On a list tap, hands the tapped entry's article id back to the caller as a string extra with
 * RESULT_OK, then closes the collect screen.
 */
package com.lannedor.app.dayarticlefm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


// 点击条目时需要返回收藏的文章
class CollectItemClickListener implements AdapterView.OnItemClickListener {
    final CollectActivity activity;

    CollectItemClickListener(CollectActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 返回文章id
        Intent intent = new Intent();
        // The item map at this position must hold a non-null "articleid", or toString throws
        // before any result is set.
        intent.putExtra("articleid",
                activity.items.get(position).get("articleid").toString());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();

    }

}
