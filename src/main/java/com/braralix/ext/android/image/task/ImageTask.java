/*
 * Carries one request between threads. The config and callback are set before queuing; the bitmap
 * is set on a pool thread and read by ResultHandler after the message is sent.
 */
package com.braralix.ext.android.image.task;

import android.graphics.Bitmap;

import com.braralix.ext.android.image.ImageConfig;

public final class ImageTask {
    private LoadCallback callback;
    private ImageConfig config;
    /**
     * Null until the chain finishes, and still null when every loader fails.
     */
    private Bitmap bitmap;

    public ImageTask(ImageConfig config) {
        this.config = config;
    }

    public final LoadCallback getCallback() {
        return this.callback;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public final ImageConfig getConfig() {
        return this.config;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }
}
