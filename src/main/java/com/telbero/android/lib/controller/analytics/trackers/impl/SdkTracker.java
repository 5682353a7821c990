/*
 * Guards a single static flag shared by every subclass: startSdk sets it and returns true only for
 * the first caller, and releaseSdk clears it so that the next startSdk succeeds.
 */
package com.telbero.android.lib.controller.analytics.trackers.impl;

import com.telbero.android.lib.controller.analytics.trackers.AnalyticsTracker;

/**
 * A tracker that starts an outside service's SDK, of which the app holds one at a time: a
 * second one is refused until the tracker holding it is removed.
 */
public abstract class SdkTracker extends AnalyticsTracker {

    private static boolean sdkStarted;

    protected SdkTracker(final String name, final Boolean useNetPrices) {
        super(name, useNetPrices);
    }

    /**
     * @return false if the SDK is started already.
     */
    protected static synchronized boolean startSdk() {
        // Both methods lock the class, so two trackers starting at once cannot both see the flag
        // unset.
        if (sdkStarted) {
            return false;
        }
        sdkStarted = true;
        return true;
    }

    public static synchronized void releaseSdk() {
        sdkStarted = false;
    }
}
