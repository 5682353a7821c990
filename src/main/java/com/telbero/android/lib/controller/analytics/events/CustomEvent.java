/*
 * Holds a page-defined event's short name, category, action and name, and passes all four with the
 * custom params to any tracker whose tracksCustomEvent flag is set.
 */
package com.telbero.android.lib.controller.analytics.events;

import com.telbero.android.lib.constants.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.events.TrackingEvent;
import com.telbero.android.lib.controller.tracking.trackers.Tracker;

import java.util.Map;

/**
 * An event that the page names itself.
 */
public class CustomEvent extends TrackingEvent {

    public final String shortName;
    public final String category;
    public final String action;
    public final String name;

    public CustomEvent(final AnalyticsEventType type, final String shortName, final String category, final String action, final String name, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, customParams, restrictions);
        this.shortName = shortName;
        this.category = category;
        this.action = action;
        this.name = name;
    }

    @Override
    public void track(final Tracker tracker) {
        if (tracker.tracksCustomEvent) {
            // The argument order must match trackCustomEvent's parameters; all four are Strings,
            // so a swap would still compile yet send category as action.
            tracker.trackCustomEvent(this.shortName, this.category, this.action, this.name, this.customParams);
        }
    }
}
