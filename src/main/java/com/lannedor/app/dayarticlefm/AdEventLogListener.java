/*
 * Logs each ad callback (request, request failure, impression, impression failure, click) at info
 * level under an empty tag. None of these callbacks reads the held activity.
 */
package com.lannedor.app.dayarticlefm;

import android.util.Log;

import com.linshi.adsdk.listener.BanAndFrontListener;

class AdEventLogListener implements BanAndFrontListener {

    final MainActivity activity;

    AdEventLogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickAd() {
        Log.i("", "?点击广告");
    }

    @Override
    public void onImpressionAd() {
        Log.i("", "广告展示成功");

    }

    @Override
    public void onImpressionFailed() {
        Log.i("", "广告展示失败");
    }

    @Override
    public void onRequestAd() {
        Log.i("", "广告请求成功");
    }

    @Override
    public void onRequestAdFailed() {
        Log.i("", "广告请求失败");
    }

}
