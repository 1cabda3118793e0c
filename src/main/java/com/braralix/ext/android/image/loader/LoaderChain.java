package com.braralix.ext.android.image.loader;

import android.graphics.Bitmap;

import com.braralix.ext.android.image.task.ImageTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LoaderChain {
    private List<BitmapLoader> loaders = new ArrayList<>();

    /**
     * Tries loaders in insertion order and returns the first non-null bitmap. It returns null when
     * the list is empty or every loader returns null.
     */
    public final Bitmap load(ImageTask task) {
        Bitmap bitmap;
        if (this.loaders != null && this.loaders.size() > 0) {
            Iterator<BitmapLoader> iterator = this.loaders.iterator();

            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                BitmapLoader loader = iterator.next();
                bitmap = loader.load(task.getConfig());
            } while (bitmap == null);

            return bitmap;
        } else {
            return null;
        }
    }

    public final void addLoader(BitmapLoader loader) {
        // Null loaders and ones already present (by equals) are ignored, so each keeps the
        // position of its first addition.
        if (loader != null && !this.loaders.contains(loader)) {
            this.loaders.add(loader);
        }

    }
}
