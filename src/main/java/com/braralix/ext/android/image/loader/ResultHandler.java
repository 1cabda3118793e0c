/*
 * Receives finished tasks on the thread whose Looper it was created on and applies each result to
 * the task's view.
 */
package com.braralix.ext.android.image.loader;

import android.os.Handler;
import android.os.Message;

import com.braralix.ext.android.image.task.ImageTask;

final class ResultHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
        ImageTask task = (ImageTask) message.obj;
        // With no bitmap and no placeholder the view is left as it was.
        if (task.getBitmap() != null) {
            task.getConfig().getView().setImageBitmap(task.getBitmap());
        } else if (task.getConfig().getPlaceholderRes() != null) {

            task.getConfig().getView().setImageResource(task.getConfig().getPlaceholderRes());

        }
    }
}
