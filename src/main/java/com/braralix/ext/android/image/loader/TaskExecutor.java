/*
 * Process-wide singleton wrapping a fixed pool of three threads, so at most three image loads run
 * at once and further tasks wait in the pool's queue.
 */
package com.braralix.ext.android.image.loader;

import com.braralix.ext.android.image.task.ImageTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    private static TaskExecutor instance = new TaskExecutor();
    private ExecutorService executor = Executors.newFixedThreadPool(3);

    public final void execute(ImageTask task) {
        executor.execute(new TaskRunnable(task));
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    private TaskExecutor() {
    }
}
