/*
 * Stores named trackers, started user timings and a buffer of tracking events. Events reach the
 * buffer through logEvent and saveEvent. While buffering is on, addTracker replays the buffer to
 * each new tracker, so a tracker registered late still sees earlier events. User timings go
 * straight to the matching trackers through logUserTiming.
 */
package com.telbero.android.lib.controller.tracking;

import com.telbero.android.lib.controller.analytics.AnalyticsUtils;
import com.telbero.android.lib.controller.analytics.events.TimingItem;
import com.telbero.android.lib.controller.analytics.trackers.AnalyticsTracker;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.controller.tracking.events.TrackingEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the trackers that the pages add, and the events they log. The analytics commands hand each
 * event to the trackers that track it; while the controller buffers (until the page sends
 * analyticsEndBuffering), it also keeps the events and hands them to each tracker added later.
 */
public class AnalyticsController {

    public String tag = getClass().getSimpleName();

    /**
     * The trackers by the name the page gave them.
     */
    public final Map<String, AnalyticsTracker> trackers = new LinkedHashMap<>();

    /**
     * The started user timings, by "category/name/action".
     */
    public final Map<String, TimingItem> timingItems = new HashMap<>();

    /**
     * The events kept while buffering.
     */
    public final List<TrackingEvent> events = new ArrayList<>();

    public boolean buffering = true;

    public void saveEvent(final TrackingEvent event) {
        // While buffering, the event is appended. Otherwise the whole buffer is cleared, so the
        // first event after buffering ends drops everything kept so far, including that event.
        if (this.buffering) {
            this.events.add(event);
        }
        else {
            this.events.clear();
        }
    }

    public void logEvent(final TrackingEvent event) {
        saveEvent(event);
    }

    /**
     * Hands a user timing of msecs milliseconds to the trackers that the restrictions leave.
     */
    public void logUserTiming(final String category, final String action, final String name, final long msecs, final Map<String, Object> customParams,
            final Map<String, Object> restrictions) {
        // filterTrackers narrows the trackers by the restrictions. A tracker whose
        // tracksUserTiming flag is off is skipped with an info log instead of getting the timing.
        for (final AnalyticsTracker tracker : AnalyticsUtils.filterTrackers(this.trackers, restrictions)) {
            if (tracker.tracksUserTiming) {
                tracker.trackUserTiming(category, action, name, msecs, customParams);
            }
            else {
                LocalLogger.info(this.tag, "tracker: " + tracker.name + " does not track 'userTiming' event.", true);
            }
        }
    }

    /**
     * Adds the tracker under the name, in place of one of the same name, and hands it the kept
     * events that it may get.
     */
    public void addTracker(final String name, final AnalyticsTracker tracker) {
        // LinkedHashMap.put on an existing name swaps in the new tracker but keeps the name's
        // original position in iteration order.
        this.trackers.put(name, tracker);
        LocalLogger.info(this.tag, "Added tracker: " + name, true);
        if (this.buffering) {
            for (final TrackingEvent event : this.events) {
                // Wrapping the one tracker in a single-entry map reuses the restriction check that
                // live events get: a non-empty result means the event's restrictions let this
                // tracker through. Events are replayed in the order they were kept.
                if (!AnalyticsUtils.filterTrackers(Collections.singletonMap(name, tracker), event.restrictions).isEmpty()) {
                    event.track(tracker);
                }
            }
        }
    }

    /**
     * Adds a tracker for the Facebook analytics service.
     *
     * @param configureEvents see Tracker.configureEvents; null tracks every event.
     */
    public void addFacebookTracker(final String name, final Boolean useNetPrices, final Map<String, ?> configureEvents) {
        final AnalyticsTracker tracker = new AnalyticsTracker(name, useNetPrices);
        // The tracker is configured before addTracker, so the replay of kept events already
        // follows the chosen event flags.
        tracker.configureEvents(configureEvents);
        addTracker(name, tracker);
    }

    public void configureTrackerEvents(final String name, final Map<String, ?> configureEvents) {
        final AnalyticsTracker tracker = this.trackers.get(name);
        if (tracker != null) {
            tracker.configureEvents(configureEvents);
        }
        else {
            // An unknown name only logs a warning; no tracker is created.
            LocalLogger.warning(this.tag, "Cannot find tracker: " + name, true);
        }
    }
}
