/*
 * Adapts an ImageTask to a Runnable for the pool; a task without a callback is dropped without
 * doing anything.
 */
package com.braralix.ext.android.image.loader;

import com.braralix.ext.android.image.task.ImageTask;

final class TaskRunnable implements Runnable {
    private final ImageTask task;

    @Override
    public final void run() {
        if (this.task.getCallback() != null) {
            this.task.getCallback().onResult(this.task);
        }

    }

    TaskRunnable(ImageTask task) {
        this.task = task;
    }
}
