/*
 * Carries one load request: the target ImageView, the image URL, and an optional target size,
 * placeholder resource and cache directory. ImageLoaderFacade builds it, and the decoders,
 * DiskCache and ResultHandler read it. Static helpers validate a config before it is queued, test
 * whether a usable size is set, and download a URL into a byte array. tokenName separately maps
 * integer codes to token names.
 */
package com.braralix.ext.android.image;

import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageConfig {
    private ImageView view;
    /**
     * Android resource id drawn when loading yields no bitmap; null leaves the view unchanged in
     * that case.
     */
    private Integer placeholderRes;
    /**
     * Optional bounds for disk decoding; hasSize decides when they count.
     */
    private ImageSize size;
    private String url;
    /**
     * Directory where DiskCache looks up and writes the file named after the URL's last path
     * segment.
     */
    private String cacheDir;

    public ImageConfig(ImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    /**
     * DefaultImageLoader runs this before queuing, so bad input fails on the caller's thread;
     * every failure here is a NullPointerException, including a blank URL.
     */
    public static void checkConfig(ImageConfig config) {
        if (config == null) {
            throw new NullPointerException("Image loader's config is null.");
        } else if (config.view == null) {
            throw new NullPointerException("Image view is null.");
        } else {
            String imageUrl = config.url;
            // trim() makes a whitespace-only URL such as "  " count as missing.
            if (imageUrl == null || imageUrl.trim().length() == 0) {
                throw new NullPointerException("Image URL is null.");
            }
        }
    }

    /**
     * Codes 1 to 23 each map to a fixed name; any other value, including 0 and negatives, yields
     * "Unkown".
     */
    public static String tokenName(int type) {
        String name;
        switch (type) {
            case 1:
                name = "error";
                break;
            case 2:
                name = "int";
                break;
            case 3:
                name = "float";
                break;
            case 4:
                name = "string";
                break;
            case 5:
                name = "iso8601";
                break;
            case 6:
                name = "true";
                break;
            case 7:
                name = "false";
                break;
            case 8:
                name = "null";
                break;
            case 9:
                name = "new";
                break;
            case 10:
                name = "(";
                break;
            case 11:
                name = ")";
                break;
            case 12:
                name = "{";
                break;
            case 13:
                name = "}";
                break;
            case 14:
                name = "[";
                break;
            case 15:
                name = "]";
                break;
            case 16:
                name = ",";
                break;
            case 17:
                name = ":";
                break;
            case 18:
                name = "ident";
                break;
            case 19:
                name = "fieldName";
                break;
            case 20:
                name = "EOF";
                break;
            case 21:
                name = "Set";
                break;
            case 22:
                name = "TreeSet";
                break;
            case 23:
                name = "undefined";
                break;
            default:
                name = "Unkown";
        }
        return name;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; the input stream is left open for the
     * caller to close.
     */
    private static byte[] readStream(InputStream stream) throws Exception {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len;
        while ((len = stream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

    /***
     * Check if the image loader's config has image size.
     */

    public static boolean hasSize(ImageConfig config) {
        // Both dimensions must be positive: a size of 0 by 200 returns false, so FileBitmapDecoder
        // decodes at full resolution. config itself must not be null.
        ImageSize imageSize = config.size;
        return imageSize != null && imageSize.getWidth() > 0 && imageSize.getHeight() > 0;
    }

    /**
     * Downloads the given URL; returns null unless the server answers 200.
     */
    public static byte[] fetchBytes(String address) throws Exception {
        InputStream stream = null;
        byte[] bytes = null;
        HttpURLConnection connection = (HttpURLConnection) (new URL(address)).openConnection();
        connection.setRequestMethod("GET");
        // Only a 6000 ms read timeout is set; connecting uses the connection's default.
        connection.setReadTimeout(6000);
        try {
            // Any other status leaves bytes null and the body unread.
            if (connection.getResponseCode() == 200) {
                stream = connection.getInputStream();
                bytes = readStream(stream);
            }
        } finally {
            // Closed in finally so a failure inside readStream still releases the stream; the
            // exception then propagates to the caller.
            if (stream != null) {
                stream.close();
            }
        }
        return bytes;
    }

    public final Integer getPlaceholderRes() {
        return this.placeholderRes;
    }

    public final void setSize(ImageSize size) {
        this.size = size;
    }

    public final void setPlaceholderRes(Integer placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    public final void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public final ImageSize getSize() {
        return this.size;
    }

    public final ImageView getView() {
        return this.view;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getCacheDir() {
        return this.cacheDir;
    }
}
