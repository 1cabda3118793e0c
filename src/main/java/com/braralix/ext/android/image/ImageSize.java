/*
 * Requested target width and height; FileBitmapDecoder uses them only when both are positive, per
 * ImageConfig.hasSize.
 */
package com.braralix.ext.android.image;

public final class ImageSize {
    private int width;
    private int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }
}
