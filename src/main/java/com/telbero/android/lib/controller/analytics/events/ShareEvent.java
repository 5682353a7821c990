/*
 * Records that a content was shared: the constructor passes every value to ContentEvent, and track
 * hands the share details to a tracker.
 */
package com.telbero.android.lib.controller.analytics.events;

import com.telbero.android.lib.constants.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.trackers.Tracker;

import java.util.Map;

/**
 * The user shared a content.
 */
public class ShareEvent extends ContentEvent {

    public ShareEvent(final AnalyticsEventType type, final String contentType, final String id, final String name, final String network, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, contentType, id, name, network, customParams, restrictions);
    }

    @Override
    public void track(final Tracker tracker) {
        // A tracker whose tracksShare is false skips the event. The restrictions are given to
        // ContentEvent but are not passed to trackShare.
        if (tracker.tracksShare) {
            tracker.trackShare(this.contentType, this.id, this.name, this.network, this.customParams);
        }
    }
}
