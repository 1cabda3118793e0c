/*
 * Fixed 320 by 480 bound that NetworkDecoder divides a downloaded image's dimensions by to choose
 * subsampling.
 */
package com.braralix.ext.android.image;

public final class DefaultSize {
    private int width = 320;
    private int height = 480;

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public DefaultSize() {
    }
}
