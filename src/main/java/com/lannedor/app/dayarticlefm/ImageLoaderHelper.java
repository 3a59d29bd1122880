package com.lannedor.app.dayarticlefm;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.b.a.b.e_2;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoaderHelper {

    private static ImageLoaderHelper instance = null;

    /**
     * Only the first call's context is used for setup; later contexts are ignored. Not
     * synchronized, so calls must come from one thread.
     */
    public static ImageLoaderHelper getInstance(Context c) {
        if (instance == null) {
            instance = new ImageLoaderHelper();
            instance.initLoader(c);
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        imageLoader.a(url, imageView, fadeInListener);
    }

    // fields

    private d_2 imageLoader = null;

    private com.b.a.b.f.a fadeInListener = null;

    // 每个地址第一次显示时淡入
    private static class FadeInDisplayListener extends com.b.a.b.f.d {
        /**
         * Static and shared by all listeners; a URL is added only after a non-null bitmap, so a
         * failed load leaves it eligible.
         */
        static final List<String> shownUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void a(String arg0, View arg1, Bitmap arg2) {
            if (arg2 != null) {
				ImageView imageView = (ImageView) arg1;
				boolean firstDisplay = !shownUrls.contains(arg0);
				if (firstDisplay) {
					com.b.a.b.c.b.a(imageView, 100);
					shownUrls.add(arg0);
				}
			}
        }
    }

    /**
     * 初始化
     */
    private void initLoader(Context c) {
        // Guards against setting up the same instance twice.
        if (imageLoader == null) {
            // 显示图片的配置
            c_2 options = new c_2.a().b(true).c(true).d();

            e_2 config = new e_2.a(c).a(options).b(3)
            .a().a(new com.b.a.a.a.b.c()).a(com.b.a.b.a.g.LIFO).c();

            // Initialize ImageLoader with configuration.
            d_2.a().a(config);

            imageLoader = d_2.a();

            fadeInListener = new FadeInDisplayListener();
        }
    }
}
