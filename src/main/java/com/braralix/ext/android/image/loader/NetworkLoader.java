/*
 * Last link in the chain: any exception from downloading or decoding is printed and becomes a null
 * result, so ResultHandler falls back to the placeholder.
 */
package com.braralix.ext.android.image.loader;

import android.graphics.Bitmap;

import com.braralix.ext.android.image.ImageConfig;

public final class NetworkLoader implements BitmapLoader {
    @Override
    public final Bitmap load(ImageConfig config) {
        Bitmap bitmap = null;
        try {
            bitmap = new NetworkDecoder(config).decode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
