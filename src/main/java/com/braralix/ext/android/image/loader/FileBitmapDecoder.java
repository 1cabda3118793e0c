/*
 * Decodes a cached image file, subsampling it toward the config's size when one is set.
 */
package com.braralix.ext.android.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.braralix.ext.android.image.ImageConfig;

import java.io.File;

final class FileBitmapDecoder {
    private final ImageConfig config;
    private final File file;

    FileBitmapDecoder(ImageConfig config, File file) {
        this.config = config;
        this.file = file;
    }

    public final Bitmap decode() {
        BitmapFactory.Options options = new BitmapFactory.Options();


        // A bounds-only pass reads the file's dimensions without allocating pixels. The larger of
        // the two integer ratios becomes the sample: a 1280 by 960 file with size 320 by 480 gives
        // 4 and 2, so 4.
        if (ImageConfig.hasSize(this.config)) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.file.getAbsolutePath(), options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            int sample = outWidth / this.config.getSize().getWidth();
            int heightSample = outHeight / this.config.getSize().getHeight();
            if (heightSample > sample && heightSample > 0) {
                sample = heightSample;
            }

            // A ratio of 0, when the file is smaller than the target, becomes 1, meaning full
            // size.
            options.inSampleSize = sample > 0 ? sample : 1;
        } else {
            options.inSampleSize = 1;

        }
        // Must be reset before the real decode, or decodeFile would fill in only bounds and return
        // a null bitmap.
        options.inJustDecodeBounds = false;



        return BitmapFactory.decodeFile(this.file.getAbsolutePath(), options);
    }
}
