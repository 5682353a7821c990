/*
 * Two static helpers for the analytics commands: one picks the trackers an event may reach, and
 * the other wraps the page's raw item maps into AnalyticsItem objects.
 */
package com.telbero.android.lib.controller.analytics;

import com.telbero.android.lib.controller.analytics.events.AnalyticsItem;
import com.telbero.android.lib.controller.tracking.trackers.Tracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the analytics commands.
 */
public final class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    /**
     * The trackers that the restrictions leave: with a "trackers" list, those of the names in it;
     * else all.
     */
    public static <T extends Tracker> List<T> filterTrackers(final Map<String, T> trackers, final Map<String, Object> restrictions) {
        // The "trackers" entry must be a Collection, or the cast throws ClassCastException. With
        // no restrictions or no such key, names is null and every tracker passes; e.g. names ["a"]
        // with trackers a and b keeps only a.
        final Collection<?> names = restrictions == null ? null : (Collection<?>) restrictions.get("trackers");
        final List<T> result = new ArrayList<>();
        for (final T tracker : trackers.values()) {
            if (names == null || names.contains(tracker.name)) {
                result.add(tracker);
            }
        }
        return result;
    }

    /**
     * Makes an item of each map in the page's item list; a missing list gives none.
     */
    public static List<AnalyticsItem> toItems(final List rawItems) {
        final List<AnalyticsItem> items = new ArrayList<>();
        if (rawItems != null) {
            for (final Object rawItem : rawItems) {
                // Each element is cast to a map without a check, so a non-map element fails with
                // ClassCastException; the map is wrapped as it is, not copied.
                items.add(new AnalyticsItem((Map<String, Object>) rawItem));
            }
        }
        return items;
    }
}
