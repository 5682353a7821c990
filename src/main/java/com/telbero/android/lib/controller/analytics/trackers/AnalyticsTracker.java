/*
 * Adds nothing to Tracker but a public constructor that passes the name and the useNetPrices flag
 * through; that name is what AnalyticsUtils.filterTrackers matches against the restrictions.
 */
package com.telbero.android.lib.controller.analytics.trackers;

import com.telbero.android.lib.controller.tracking.trackers.Tracker;

/**
 * A tracker, under the name that the analytics commands use; addFacebookTracker makes one for the
 * Facebook analytics service, a plain stand-in without its SDK that records what it is given.
 */
public class AnalyticsTracker extends Tracker {

    public AnalyticsTracker(final String name, final Boolean useNetPrices) {
        super(name, useNetPrices);
    }
}
