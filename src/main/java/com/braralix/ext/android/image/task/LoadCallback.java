/*
 * Called by TaskRunnable on a pool thread with the queued task.
 */
package com.braralix.ext.android.image.task;

public interface LoadCallback {
    void onResult(ImageTask task);
}
