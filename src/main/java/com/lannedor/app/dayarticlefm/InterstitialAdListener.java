/*
 * Logs each interstitial ad event and records the time of a successful impression in
 * MainActivity.adShownTime.
 */
package com.lannedor.app.dayarticlefm;

import android.util.Log;

import com.linshi.adsdk.listener.InterstitalListener;

class InterstitialAdListener implements InterstitalListener {

	final MainActivity activity;

	InterstitialAdListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestAdFailed() {
		Log.i("", "广告请求失败");
	}

	@Override
	public void onRequestAd() {
		Log.i("", "广告请求成功");
	}

	@Override
	public void onImpressionFailed() {
		Log.i("", "广告展示失败");
	}

	@Override
	public void onImpressionAd() {
		Log.i("", "广告展示成功");
		activity.adShownTime = System.currentTimeMillis();
	}

	@Override
	public void onDismissed() {
		Log.i("", "关闭广告");
		// Closing the ad within two seconds of it showing finishes the activity. Shown at t and
		// dismissed at t+1500 ms finishes it; dismissed at t+2500 ms leaves it open.
		if (System.currentTimeMillis() - activity.adShownTime < 2000)
			activity.finish();
	}

	@Override
	public void onClickAd() {
		Log.i("", "点击广告");
	}

	@Override
	public void onAdReady() {
		Log.i("", "广告准备成功");
	}

}
