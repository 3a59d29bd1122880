/*
 * Handles the home-article request. A successful JSON response is handed to
 * MainActivity.saveArticleFromJson. On success, failure and error alike, the pager returns to its
 * first page.
 */
package com.lannedor.app.dayarticlefm;

import com.adasdk.http.HttpRequest;

import org.json.JSONObject;

class HomeArticleListener implements HttpRequest.Callback {
	final MainActivity activity;

	HomeArticleListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(Object response) {
		JSONObject obj = (JSONObject) response;
		activity.saveArticleFromJson(obj);

		activity.viewPager.setCurrentItem(0);
	}

	public void onFailure(int status, Object response) {
		activity.viewPager.setCurrentItem(0);
	}

	public void onError() {
		activity.viewPager.setCurrentItem(0);
	}

}
