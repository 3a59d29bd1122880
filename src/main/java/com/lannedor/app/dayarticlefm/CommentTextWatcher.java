/*
 * Updates the comment screen as the input changes; only afterTextChanged does anything. Empty text
 * shows the hint and gives the send button the not-clickable colour. Non-empty text hides the hint
 * and switches to the clickable colour.
 */
package com.lannedor.app.dayarticlefm;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CommentTextWatcher implements TextWatcher {
    final CommentActivity activity;

    CommentTextWatcher(CommentActivity ca) {
        activity = ca;
    }

    public void afterTextChanged(Editable s) {
        // 如果内容不为空，发送按钮可以点击
        if (activity.commentInput.getText().toString() == null
                || activity.commentInput.getText().toString().length() <= 0) {
            activity.inputHintView.setVisibility(View.VISIBLE);
            activity.sendButton.setTextColor(activity.getResources().getColorStateList(R.color.text_no_clickable));
        } else {
            // The hint and colour change only on the first edit after the field was empty, while
            // the hint is not yet gone.
            if (activity.inputHintView.getVisibility() != View.GONE) {
                activity.inputHintView.setVisibility(View.GONE);
                activity.sendButton.setTextColor(activity.getResources().getColorStateList(R.color.text_clickable));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
