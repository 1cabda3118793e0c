/*
 * Tries each registered loader in insertion order and returns the first non-null bitmap, or null
 * when all fail; DefaultImageLoader registers DiskCache before NetworkLoader.
 */
package com.braralix.ext.android.image.loader;

import android.graphics.Bitmap;

import com.braralix.ext.android.image.task.ImageTask;

import java.util.ArrayList;
import java.util.List;

public final class LoaderChain {
    private List<BitmapLoader> loaders = new ArrayList<>();

    public final Bitmap load(ImageTask task) {
        for (BitmapLoader loader : this.loaders) {
            Bitmap bitmap = loader.load(task.getConfig());
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    public final void addLoader(BitmapLoader loader) {
        // Null and equal loaders are ignored, so each is tried at most once per load.
        if (loader != null && !this.loaders.contains(loader)) {
            this.loaders.add(loader);
        }

    }
}
