/*
 * Tracker subclass that can only be built through create. create first calls startSdk and gives
 * null when that returns false; otherwise it builds the tracker, keeps devKey and applies the
 * event settings before handing the tracker back.
 */
package com.telbero.android.lib.controller.tracking.trackers.appsflyer;

import com.telbero.android.lib.controller.analytics.trackers.impl.SdkTracker;

import java.util.Map;

/**
 * The tracker for the AppsFlyer service (an ad service): a plain stand-in without its SDK, which
 * records what it is given (see Tracker). Only one such tracker runs at a time.
 */
public class AppsFlyerTracker extends SdkTracker {

    public final String devKey;

    /**
     * Private, so no instance can skip the startSdk check in create.
     */
    private AppsFlyerTracker(final String name, final String devKey, final Boolean useNetPrices) {
        super(name, useNetPrices);
        this.devKey = devKey;
    }

    /**
     * @return the new tracker, or null while another tracker holds the SDK.
     */
    public static AppsFlyerTracker create(final String name, final String devKey, final Boolean useNetPrices, final Map<String, Map<String, Object>> configureEvents) {
        if (!startSdk()) {
            return null;
        }
        final AppsFlyerTracker tracker = new AppsFlyerTracker(name, devKey, useNetPrices);
        tracker.configureEvents(configureEvents);
        return tracker;
    }
}
