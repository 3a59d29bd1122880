/*
 * Image callback for the home screen. A loaded drawable is shown in mainPicView, while a failed
 * load finishes the whole home screen.
 */
package com.lannedor.app.dayarticlefm;

import android.graphics.drawable.Drawable;

import com.adasdk.net.image.ImageCallback;

class HomeImageCallback implements ImageCallback {
    final HomeActivity activity;

    HomeImageCallback(HomeActivity ah) {
        activity = ah;
    }

    @Override
    public void onImageFailed() {
        // 停止当前界面
        activity.finish();
    }

    @Override
    public void onImageLoaded(Drawable drawable) {
        activity.mainPicView.setImageDrawable(drawable);
    }
}
