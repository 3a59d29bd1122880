// Stand-in for the ada SDK's image downloader: loads through FileDownloader (HTTP, cache dir,
// Drawable on the main thread).
package com.adasdk.image;

import android.content.Context;

import com.adasdk.http.FileDownloader;
import com.adasdk.net.image.ImageCallback;

public class ImageDownloader {

    // FileDownloader needs no setup, so there is nothing to do here.
    public static void init() {
    }

    public void load(Context context, String url, int mode, ImageCallback callback) {
        new FileDownloader().download(context, url, mode, callback);
    }
}
