// Stand-in for the ada SDK's statistics agent: page visits and events are only logged.
package com.adasdk.stats;

import android.content.Context;
import android.util.Log;

public class StatsAgent {

    private static final String TAG = "StatsAgent";
    private static final StatsAgent INSTANCE = new StatsAgent();

    public static StatsAgent getInstance() {
        return INSTANCE;
    }

    public void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public void onEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }
}
