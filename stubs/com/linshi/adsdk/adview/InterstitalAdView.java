// Stand-in for the Linshi ad SDK's interstitial ad: this stand-in never shows one, so destroy has
// nothing to release.
package com.linshi.adsdk.adview;

public class InterstitalAdView {

    public void destroy() {
    }
}
