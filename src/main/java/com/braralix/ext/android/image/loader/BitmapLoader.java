/*
 * Returns a bitmap for a config, or null so LoaderChain tries the next loader.
 */
package com.braralix.ext.android.image.loader;

import android.graphics.Bitmap;

import com.braralix.ext.android.image.ImageConfig;

public interface BitmapLoader {
    Bitmap load(ImageConfig config);
}
