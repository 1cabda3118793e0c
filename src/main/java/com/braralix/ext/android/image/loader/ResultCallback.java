/*
 * Runs on a TaskExecutor thread and loads the bitmap through the loader's chain, then stores it on
 * the task. It then posts the task to the loader's handler so the view is updated on the handler's
 * thread.
 */
package com.braralix.ext.android.image.loader;

import android.graphics.Bitmap;
import android.os.Message;

import com.braralix.ext.android.image.task.ImageTask;
import com.braralix.ext.android.image.task.LoadCallback;

final class ResultCallback implements LoadCallback {
    private DefaultImageLoader loader;

    ResultCallback(DefaultImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onResult(ImageTask task) {
        Bitmap bitmap = this.loader.chain.load(task);
        task.setBitmap(bitmap);
        if (this.loader.handler != null) {
            Message message = this.loader.handler.obtainMessage();
            message.obj = task;
            this.loader.handler.sendMessage(message);
        }
    }
}
