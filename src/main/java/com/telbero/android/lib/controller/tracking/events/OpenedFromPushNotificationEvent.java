/*
 * Tracking event with no data of its own beyond the custom parameters; track forwards it to
 * trackOpenedFromPushNotification.
 */
package com.telbero.android.lib.controller.tracking.events;

import com.telbero.android.lib.common.TrackingEventType;
import com.telbero.android.lib.controller.tracking.trackers.Tracker;

import java.util.Map;

/**
 * The app was opened from a push notification.
 */
public class OpenedFromPushNotificationEvent extends TrackingEvent {

    public OpenedFromPushNotificationEvent(final TrackingEventType type, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, customParams, restrictions);
    }

    @Override
    public void track(final Tracker tracker) {
        // The flag is checked on each call, so a configureEvents call made after the event was
        // kept still decides whether a replay reaches the tracker.
        if (tracker.tracksOpenedFromPushNotification) {
            tracker.trackOpenedFromPushNotification(this.customParams);
        }
    }
}
