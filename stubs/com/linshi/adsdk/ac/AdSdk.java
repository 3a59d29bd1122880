// Stand-in for the Linshi ad SDK's entry point: puts the banner stand-in, 50 dp high, into the
// given container.
package com.linshi.adsdk.ac;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.linshi.adsdk.adview.BannerAdView;

public class AdSdk {

    private static final AdSdk INSTANCE = new AdSdk();

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public BannerAdView showBannerAd(RelativeLayout container, Activity activity) {
        BannerAdView banner = new BannerAdView(activity);
        int height = Math.round(50 * activity.getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        container.addView(banner, params);
        return banner;
    }
}
