/*
 * Lazily built singleton around the image loader library. The first getInstance call configures
 * the global loader with memory and disk caching, MD5 cache file names, LIFO task order and thread
 * priority 3. Every displayImage call then goes through that loader with one shared listener. The
 * listener fades an address in only the first time it completes loading. The Context from the
 * first call is the only one ever used.
 */
package com.lannedor.app.dayarticlefm;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoaderHelper {

    private static ImageLoaderHelper instance = null;

    public static ImageLoaderHelper getInstance(Context c) {
        if (instance == null) {
            instance = new ImageLoaderHelper();
            instance.initLoader(c);
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        // Every call passes the same fade-in listener, so whether an image fades depends on its
        // address across all image views, not on the view.
        imageLoader.displayImage(url, imageView, fadeInListener);
    }

    // fields

    private ImageLoader imageLoader = null;

    private ImageLoadingListener fadeInListener = null;

    // 每个地址第一次显示时淡入
    private static class FadeInDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static and synchronized, so every listener instance and loader thread share one record.
         * The code only ever adds to it: one entry per distinct address that loaded successfully.
         */
        static final List<String> shownUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
				// Example: the first completed load of an address fades in over 100 ms and records
				// the address. Later loads of that address appear without the animation. contains
				// scans the whole linked list.
				boolean firstDisplay = !shownUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(view, 100);
					shownUrls.add(imageUri);
				}
			}
        }
    }

    /**
     * 初始化
     */
    private void initLoader(Context c) {
        if (imageLoader == null) {
            // 显示图片的配置
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

            // Priority 3 is below Java's normal priority of 5. LIFO starts the most recently
            // requested images first. denyCacheImageMultipleSizesInMemory keeps one decoded size
            // per image in the memory cache.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(c).defaultDisplayImageOptions(options).threadPriority(3)
            .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();

            // Initialize ImageLoader with configuration.
            ImageLoader.getInstance().init(config);

            // The library's global instance is taken only after init has configured it.
            imageLoader = ImageLoader.getInstance();

            fadeInListener = new FadeInDisplayListener();
        }
    }
}
