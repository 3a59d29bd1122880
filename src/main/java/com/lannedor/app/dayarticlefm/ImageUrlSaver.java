/*
 * Image callback that, on a successful load, stores its image address under "image_url" through
 * the given preferences editor and commits. A failed load writes nothing. The owning
 * HomeDataCallback is kept but never read here.
 */
package com.lannedor.app.dayarticlefm;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.adasdk.net.image.ImageCallback;

class ImageUrlSaver implements ImageCallback {

    private final SharedPreferences.Editor editor;

    ImageUrlSaver(HomeDataCallback outer, SharedPreferences.Editor editor, String imageUrl) {
        owner = outer;
        this.editor = editor;
        this.imageUrl = imageUrl;
    }

    final HomeDataCallback owner;
    private final String imageUrl;

    @Override
    public void onImageFailed() {

    }

    // 图片加载成功后记住它的地址
    @Override
    public void onImageLoaded(Drawable drawable) {
        editor.putString("image_url", imageUrl);
        editor.commit();
    }

}
