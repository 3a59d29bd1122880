// Stand-in for the Linshi ad SDK's banner: a grey "AD" strip of fixed height. A listener set on
// it hears the request and the impression at once, and a tap as onClickAd; destroy removes it
// from its container.
package com.linshi.adsdk.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.linshi.adsdk.listener.BanAndFrontListener;

public class BannerAdView extends TextView {

    private BanAndFrontListener listener;

    public BannerAdView(Context context) {
        super(context);
        setText("AD");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickAd();
            }
        });
    }

    // The stand-in shows the same banner in debug and release mode.
    public void setIsDeubg(int debug) {
    }

    public void setListener(BanAndFrontListener listener) {
        this.listener = listener;
        listener.onRequestAd();
        listener.onImpressionAd();
    }

    public void destroy() {
        listener = null;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
