// Stand-in for the Linshi ad SDK's banner listener: the ad's request, impression and click events.
package com.linshi.adsdk.listener;

public interface BanAndFrontListener {
    void onClickAd();

    void onImpressionAd();

    void onImpressionFailed();

    void onRequestAd();

    void onRequestAdFailed();
}
