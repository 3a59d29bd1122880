// Stand-in for the Umeng feedback agent: a dialog with a text box and a send button; sent text
// is appended, one entry a line, to "feedback" in the preferences file "umeng_feedback".
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle("意见反馈")
                .setView(input)
                .setPositiveButton("发送", (dialog, which) -> save(input.getText().toString()))
                .show();
    }

    private void save(String text) {
        if (text.trim().isEmpty()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
        String kept = prefs.getString("feedback", "");
        prefs.edit().putString("feedback", kept.isEmpty() ? text : kept + "\n" + text).commit();
    }
}
