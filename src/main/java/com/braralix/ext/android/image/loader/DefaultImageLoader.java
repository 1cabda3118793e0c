package com.braralix.ext.android.image.loader;

import android.graphics.Bitmap;
import android.os.Handler;

import com.braralix.ext.android.image.ImageConfig;
import com.braralix.ext.android.image.task.ImageTask;

/***
 * Default image loader.
 * <p>Use the <b>{@code LoaderChain}</b> and <b>{@code TaskExecutor}</b> for image loading request.</p>
 */

public final class DefaultImageLoader implements BitmapLoader {

    /***
     * Use <b>{@code TaskExecutor}</b> for image loading tasks.
     */
    private TaskExecutor executor = null;

    /***
     * Handler update UI with loaded result.
     */
    Handler handler = null;

    /***
     * Chain to load result from all kinds of loader.
     */
    LoaderChain chain = null;

    public DefaultImageLoader() {
        this.executor = TaskExecutor.getInstance();
        // Handler's no-argument constructor binds to the calling thread's Looper. Construct this
        // loader on the main thread so results reach the views there.
        this.handler = new ResultHandler();

        this.chain = new LoaderChain();
        // The disk cache comes before the network, so cached files skip the download.
        this.chain.addLoader(new DiskCache());
        this.chain.addLoader(new NetworkLoader());
    }

    @Override
    public final Bitmap load(ImageConfig config) {
        // Runs on the caller's thread, so a bad config throws here before any task is queued.
        ImageConfig.checkConfig(config);
        ImageTask task = new ImageTask(config);
        task.setCallback(new ResultCallback(this));
        executor.execute(task);
        // Always returns null. The bitmap arrives asynchronously through ResultHandler.
        return null;
    }
}
