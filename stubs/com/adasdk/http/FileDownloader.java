// Stand-in for the ada SDK's file downloader: fetches the file over HTTP into the app's cache
// dir (a file already there is used again) and hands it to the callback as a Drawable, on the
// main thread. A bad status, no connection or a file that is no picture -> onImageFailed.
package com.adasdk.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.adasdk.net.image.ImageCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileDownloader {

    // mode is not used by this stand-in: every file is cached the same way.
    public void download(Context context, String url, int mode, ImageCallback callback) {
        File file = new File(context.getCacheDir(), "download_" + Integer.toHexString(url.hashCode()));
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                if (!file.exists()) {
                    fetchTo(url, file);
                }
                bitmap = BitmapFactory.decodeFile(file.getPath());
            } catch (IOException e) {
                // no connection or bad status: reported below
            }
            if (bitmap == null) {
                file.delete();
                HttpRequest.onMainThread(callback::onImageFailed);
            } else {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                HttpRequest.onMainThread(() -> callback.onImageLoaded(drawable));
            }
        }).start();
    }

    // Writes to a part file first, so a failed download never looks like a cached one.
    private static void fetchTo(String url, File file) throws IOException {
        File part = new File(file.getPath() + ".part");
        int status;
        try (OutputStream out = new FileOutputStream(part)) {
            status = HttpRequest.fetch(url, null, out);
        }
        if (status / 100 != 2 || !part.renameTo(file)) {
            part.delete();
            throw new IOException("HTTP " + status + " for " + url);
        }
    }
}
