// Stand-in for the Linshi ad SDK's interstitial listener: the banner's events plus ready and
// dismissed.
package com.linshi.adsdk.listener;

public interface InterstitalListener extends BanAndFrontListener {
    void onDismissed();

    void onAdReady();
}
