// Stand-in for the Umeng analytics agent's online config: the params are read from the local
// preferences file "umeng_online_config" ("" when unset), where runs and tests put them.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    // The params live in local preferences already, so there is nothing to fetch.
    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE)
                .getString(key, "");
    }
}
