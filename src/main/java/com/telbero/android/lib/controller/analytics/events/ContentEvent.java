/*
 * Stores the four values that the invite, like and share events have in common: content type, id,
 * name and network. Type, custom params and restrictions go to TrackingEvent. It adds no track
 * method, so each subclass chooses its own tracker call.
 */
package com.telbero.android.lib.controller.analytics.events;

import com.telbero.android.lib.constants.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.events.TrackingEvent;

import java.util.Map;

/**
 * An event about a content on a social network: an invite, a like or a share.
 */
public abstract class ContentEvent extends TrackingEvent {

    public final String contentType;
    public final String id;
    public final String name;
    public final String network;

    protected ContentEvent(final AnalyticsEventType type, final String contentType, final String id, final String name, final String network, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, customParams, restrictions);
        this.contentType = contentType;
        this.id = id;
        this.name = name;
        this.network = network;
    }
}
