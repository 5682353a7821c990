/*
 * Adds the campaign url of a session start to what TrackingEvent holds; the url is stored as
 * given, even if null, and the class does not override track.
 */
package com.telbero.android.lib.controller.analytics.events;

import com.telbero.android.lib.constants.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.events.TrackingEvent;

import java.util.Map;

/**
 * A session starts, from the given campaign url.
 */
public class SessionStartEvent extends TrackingEvent {

    public final String campaignUrl;

    public SessionStartEvent(final AnalyticsEventType type, final String campaignUrl, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, customParams, restrictions);
        this.campaignUrl = campaignUrl;
    }
}
