/*
 * Marks a session end with only the type, custom params and restrictions, all handed to
 * TrackingEvent; it adds no fields and does not override track.
 */
package com.telbero.android.lib.controller.analytics.events;

import com.telbero.android.lib.constants.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.events.TrackingEvent;

import java.util.Map;

/**
 * A session ends.
 */
public class SessionEndEvent extends TrackingEvent {

    public SessionEndEvent(final AnalyticsEventType type, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, customParams, restrictions);
    }
}
