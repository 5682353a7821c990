/*
 * Keeps the app version given at construction and, when run, hands it to
 * AppControllers.commandSender.sendAppStart on the calling thread. The job holds no other state
 * and can run more than once.
 */
package com.telbero.android.lib.controller.background;

import android.content.Context;

import com.telbero.android.app.AppControllers;

/**
 * Started by CommandSender.runInBackground: sends appStart off the main thread, since building it
 * reads the cache and the cameras.
 */
public final class BackgroundJob implements Runnable {

    private final String appVersion;

    public BackgroundJob(Context context, String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public void run() {
        // No advertising-id service is part of the app, so appStart carries none.
        AppControllers.commandSender.sendAppStart(appVersion, null);
    }
}
