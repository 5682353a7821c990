/*
 * Posts each task to a Handler on the main looper. Tasks therefore run on the main thread in the
 * order they were added, each after the current message finishes, and the task's name is logged
 * first.
 */
package com.telbero.android.lib.controller;

import android.os.Handler;
import android.os.Looper;

import com.telbero.android.lib.controller.logger.LocalLogger;

/**
 * Runs named tasks on the main thread, one after the other, once the work at hand is done.
 */
public final class TaskManager {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void addTask(final String name, final Runnable task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LocalLogger.debug("SGTaskManager", "run task: " + name);
                task.run();
            }
        });
    }
}
