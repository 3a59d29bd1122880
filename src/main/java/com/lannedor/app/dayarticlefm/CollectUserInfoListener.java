/*
 * Receives user profile data for the collect screen. On success it logs every entry, puts the
 * screen name into the name view and loads the avatar through the shared ImageLoaderHelper.
 * Otherwise it logs the status.
 */
package com.lannedor.app.dayarticlefm;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.Set;

class CollectUserInfoListener implements SocializeListeners.UMDataListener {
    final CollectActivity activity;

    CollectUserInfoListener(CollectActivity a) {
        activity = a;
    }

    /**
     * Fills name and icon only for status 200 with a map; "screen_name" and "profile_image_url"
     * must be non-null, or toString throws.
     */
    @Override
    public void onComplete(int status, Map<String, Object> info) {
        if (status == 200 && info != null) {
            // Logs each entry as key=value, each followed by CRLF, under the TestData tag. For
            // example, a map {screen_name=x, gender=y} logs two lines in the map's key order.
            StringBuilder sb = new StringBuilder();
            Set<String> keys = info.keySet();
            for (String key : keys) {
                sb.append(key + "=" + info.get(key) + "\r\n");
            }
            Log.i("TestData", sb.toString());

            // 设置对应的信息到页面上去
            TextView nameView = (TextView) activity.findViewById(R.id.collect_user_name);
            nameView.setText(info.get("screen_name").toString());

            // 仅仅下载头像
            ImageView iconView = (ImageView) activity.findViewById(R.id.collect_user_icon);

            ImageLoaderHelper.getInstance(activity).displayImage(info.get("profile_image_url").toString(), iconView);
        } else {
            Log.i("TestData", "发生错误：" + status);
        }
        // This check is separate from the branch above, so a null map logs both the error line and
        // this line.
        if (info == null) {
            Log.i("TestData", "infonulll" + status);
        }
    }

    @Override
    public void onStart() {
    }
}
