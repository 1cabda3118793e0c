/*
 * Stores decoded bitmaps under the config's cache directory and reads them back, keyed by the
 * URL's last path segment, as the first loader LoaderChain tries. Both directions do nothing
 * unless external storage is mounted.
 */
package com.braralix.ext.android.image.loader;

import android.graphics.Bitmap;
import android.os.Environment;

import com.braralix.ext.android.image.ImageConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DiskCache implements BitmapLoader {
    private static String fileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public static void saveBitmap(Bitmap bitmap, String url, String dirPath) {
        // Skipped silently for a null bitmap or unmounted storage.
        if (bitmap != null && isStorageMounted()) {

            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String name = fileName(url);
            File file = new File(dir, name);
            BufferedOutputStream stream = null;

            try {
                stream = new BufferedOutputStream(new FileOutputStream(file));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // Names ending in jpg or jpeg are written as JPEG, anything else as PNG; quality
                // 100 matters only for JPEG.
                boolean isJpeg = name.endsWith("jpeg") || name.endsWith("jpg");
                if (isJpeg) {
                    format = Bitmap.CompressFormat.JPEG;
                }

                if (bitmap.compress(format, 100, stream)) {
                    stream.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A file left by a failed write is deleted so load does not later decode a partial
                // image.
                if (file.exists()) {
                    file.delete();
                }
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    private static boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public final Bitmap load(ImageConfig config) {
        Bitmap bitmap=null;
        if (isStorageMounted()) {

            // A missing file returns null, so the chain falls through to NetworkLoader.
            File file = new File(config.getCacheDir(), fileName(config.getUrl()));
            if (file.exists()) {
                FileBitmapDecoder decoder = new FileBitmapDecoder(config, file);
                bitmap = decoder.decode();
            }
        }
        return bitmap;
    }
}
