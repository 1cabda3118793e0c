/*
 * Downloads an image, decodes it subsampled toward a fixed 320 by 480 bound, and writes the result
 * to the disk cache before returning it.
 */
package com.braralix.ext.android.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.braralix.ext.android.image.DefaultSize;
import com.braralix.ext.android.image.ImageConfig;

final class NetworkDecoder {
    private final ImageConfig config;

    NetworkDecoder(ImageConfig config) {
        this.config = config;
    }

    public final Bitmap decode() throws Exception {
        byte[] bytes = ImageConfig.fetchBytes(config.getUrl());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // If fetchBytes returned null, bytes.length throws here and NetworkLoader turns that into
        // a null result.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        DefaultSize defaultSize = new DefaultSize();
        // The larger integer ratio wins: 1600 by 1200 gives 5 and 2, so sample 5; an image under
        // 320 wide and 480 high gives 0, treated as 1.
        int sample = outWidth / defaultSize.getWidth();
        int heightSample = outHeight / defaultSize.getHeight();
        if (heightSample > sample && heightSample > 0) {
            sample = heightSample;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sample > 0 ? sample : 1;

        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // The cached copy is the subsampled bitmap, not the downloaded bytes, so later disk loads
        // never exceed this resolution.
        DiskCache.saveBitmap(bitmap, this.config.getUrl(), this.config.getCacheDir());
        return bitmap;
    }
}
