// Stand-in for the ada SDK's image callback: the loaded picture, or its failure.
package com.adasdk.net.image;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    void onImageLoaded(Drawable drawable);

    void onImageFailed();
}
