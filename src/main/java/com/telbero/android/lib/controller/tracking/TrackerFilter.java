/*
 * Static helper that returns the trackers left by AnalyticsUtils.filterTrackers as a
 * LinkedHashSet, which drops duplicate tracker objects while keeping their order.
 */
package com.telbero.android.lib.controller.tracking;

import com.telbero.android.lib.controller.analytics.AnalyticsUtils;
import com.telbero.android.lib.controller.tracking.trackers.Tracker;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Picks the trackers that an event's restrictions leave, as AnalyticsUtils.filterTrackers does.
 */
public final class TrackerFilter {

    /**
     * Private, so the class is never instantiated.
     */
    private TrackerFilter() {
    }

    public static Set<Tracker> filter(final Map<String, ? extends Tracker> trackers, final Map<String, Object> restrictions) {
        return new LinkedHashSet<Tracker>(AnalyticsUtils.filterTrackers(trackers, restrictions));
    }
}
