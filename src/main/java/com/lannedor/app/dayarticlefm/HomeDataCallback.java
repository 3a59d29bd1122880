/*
 * Stores the home screen's daily data from a JSON response into the "user_data_home" preferences.
 * It then downloads the picture at pic_path and passes the editor to ImageUrlSaver for the
 * download result. Failure and error callbacks do nothing.
 */
package com.lannedor.app.dayarticlefm;

import android.content.Context;
import android.content.SharedPreferences;

import com.adasdk.http.FileDownloader;
import com.adasdk.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class HomeDataCallback implements HttpRequest.Callback {
	final MainActivity activity;

	HomeDataCallback(MainActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(Object response) {

		JSONObject obj = (JSONObject) response;
		SharedPreferences prefs = activity.getSharedPreferences(
				"user_data_home", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// getString throws on a missing key, so any absent field skips both the commit and the
		// download.
		try {
			String imageUrl = obj.getString("pic_path");

			editor.putString("display_date", obj.getString("display_date"));
			editor.putString("pic_path", imageUrl);
			editor.putString("words", obj.getString("words"));
			editor.putString("words_author", obj.getString("words_author"));
			editor.commit();

			new FileDownloader().download(activity, imageUrl, 2,
					new ImageUrlSaver(this, editor, imageUrl));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onFailure(int status, Object response) {

	}

	public void onError() {

	}
}
