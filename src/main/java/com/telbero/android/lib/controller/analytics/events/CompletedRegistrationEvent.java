/*
 * Holds the registration method of a finished sign-up. In track, it passes the method and the
 * custom params to a tracker only when that tracker's tracksCompletedRegistration flag is set; a
 * null method is passed through unchanged.
 */
package com.telbero.android.lib.controller.analytics.events;

import com.telbero.android.lib.constants.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.events.TrackingEvent;
import com.telbero.android.lib.controller.tracking.trackers.Tracker;

import java.util.Map;

/**
 * The user completed a registration.
 */
public class CompletedRegistrationEvent extends TrackingEvent {

    public final String registrationMethod;

    public CompletedRegistrationEvent(final AnalyticsEventType type, final String registrationMethod, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, customParams, restrictions);
        this.registrationMethod = registrationMethod;
    }

    @Override
    public void track(final Tracker tracker) {
        if (tracker.tracksCompletedRegistration) {
            tracker.trackCompletedRegistration(this.registrationMethod, this.customParams);
        }
    }
}
