/*
 * Entry point that turns a URL, view, size, placeholder and cache directory into an ImageConfig
 * and starts an asynchronous load. When there is no usable URL it shows the placeholder at once
 * instead.
 */
package com.braralix.ext.android.image.loader;

import android.widget.ImageView;

import com.braralix.ext.android.image.ImageConfig;
import com.braralix.ext.android.image.ImageSize;

public class ImageLoaderFacade {
    private BitmapLoader loader = new DefaultImageLoader();

    public void refreshImage(String url, ImageView view, int width, int height, int placeholderRes, String cacheDir) {
        // Null, blank, or the literal text "null" in any case counts as no URL.
        if (url != null && url.trim().length() > 0 && !"null".equalsIgnoreCase(url)) {
            if (url.substring(url.lastIndexOf("/") + 1) == null) {
                view.setImageResource(placeholderRes);
            } else {
                ImageConfig config = new ImageConfig(view, url);
                config.setSize(new ImageSize(width, height));
                config.setPlaceholderRes(placeholderRes);
                config.setCacheDir(cacheDir);
                // Returns before the image arrives; ResultHandler later sets the bitmap or
                // placeholder on the view.
                this.loader.load(config);
            }
        } else {
            view.setImageResource(placeholderRes);
        }
    }
}
