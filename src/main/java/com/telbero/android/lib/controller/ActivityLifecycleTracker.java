/*
 * Counts started activities from the application's lifecycle callbacks and turns the edges of that
 * count into app-level events. Going from zero to one calls onAppEnterForeground, and dropping to
 * zero outside a configuration change calls onAppEnterBackground. Both calls go to the activity
 * held in AppControllers.currentActivity, not to the activity that raised the callback. Only start
 * and stop matter; the other callbacks are empty.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Tells the current activity when the app goes to the background (no activity of the app is
 * started any more) and when it comes back to the foreground.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private int startedActivities;

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1) {
            SGActivityAbstract current = currentActivity();
            if (current != null) {
                current.onAppEnterForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps a stop without a matching start from pushing the count to -1; from -1,
        // the next start would reach 0 instead of 1 and the foreground call would be missed.
        if (startedActivities > 0) {
            startedActivities--;
        }
        // During a rotation the stopped activity is recreated at once, so a count of zero at that
        // moment is not reported as going to the background.
        if (startedActivities == 0 && !activity.isChangingConfigurations()) {
            SGActivityAbstract current = currentActivity();
            if (current != null) {
                current.onAppEnterBackground();
            }
        }
    }

    private static SGActivityAbstract currentActivity() {
        return AppControllers.currentActivity != null ? AppControllers.currentActivity.get() : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
