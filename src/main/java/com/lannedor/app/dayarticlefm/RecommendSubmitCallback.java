/*
 * Handles the server reply to a recommendation submit. Network errors and request failures each
 * show their own toast. A success response is read as a JSON object whose boolean "result" chooses
 * between the sent and failed toasts.
 */
package com.lannedor.app.dayarticlefm;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.adasdk.net.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every outcome closes the dialog; fields are cleared only when the response's "result" is true.
 */
class RecommendSubmitCallback implements RequestCallback {
    private final ProgressDialog dialog;
    final RecommendActivity activity;

    RecommendSubmitCallback(RecommendActivity ac, ProgressDialog dlg) {
        activity = ac;
        dialog = dlg;
    }

    @Override
    public void onNetworkError() {
        dialog.dismiss();
        Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int status, Object response) {
        dialog.dismiss();
        Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object response) {
        // Precondition: the response must be a JSONObject, or this cast throws before the dialog
        // is dismissed.
        JSONObject jsonobj = (JSONObject) response;
        try {
            // getBoolean throws JSONException when "result" is missing or is neither a boolean nor
            // the string "true" or "false". That exception leads to the failure toast below.
            if (jsonobj.getBoolean("result")) {
                Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
                activity.clearFields();
            } else {
                Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();

        }
        dialog.dismiss();
    }
}
