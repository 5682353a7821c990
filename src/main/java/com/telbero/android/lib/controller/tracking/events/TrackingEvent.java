/*
 * Base tracking event holding a type, custom parameters and tracker restrictions, all fixed at
 * construction. Subclasses override track to call the one Tracker method for their kind after
 * checking its tracks flag; the base track does nothing.
 */
package com.telbero.android.lib.controller.tracking.events;

import com.telbero.android.lib.controller.tracking.trackers.Tracker;

import java.util.Map;

/**
 * An event that a page logs for the trackers. The controller keeps it while it buffers, so a
 * tracker added later still gets it.
 */
public class TrackingEvent {

    /**
     * The event type constant (AnalyticsEventType or TrackingEventType).
     */
    public final Enum<?> type;

    public final Map<String, Object> customParams;

    /**
     * Picks the trackers that get this event, see AnalyticsUtils.filterTrackers.
     */
    public final Map<String, Object> restrictions;

    /**
     * The maps are stored as given, not copied, so later changes made by the caller show through.
     */
    public TrackingEvent(final Enum<?> type, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        this.type = type;
        this.customParams = customParams;
        this.restrictions = restrictions;
    }

    /**
     * Hands this event to the tracker if it tracks events of this kind. Events that no tracker
     * method stands for hand nothing.
     */
    public void track(final Tracker tracker) {
    }
}
