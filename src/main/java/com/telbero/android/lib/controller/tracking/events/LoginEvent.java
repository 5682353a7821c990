/*
 * Tracking event for a login that carries the login type. When dispatched or replayed, it calls
 * trackLogin only on trackers that have tracksLogin set.
 */
package com.telbero.android.lib.controller.tracking.events;

import com.telbero.android.lib.common.TrackingEventType;
import com.telbero.android.lib.controller.tracking.trackers.Tracker;

import java.util.Map;

/**
 * A user logged in; loginType names how.
 */
public class LoginEvent extends TrackingEvent {

    public final String loginType;

    public LoginEvent(final TrackingEventType type, final String loginType, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, customParams, restrictions);
        this.loginType = loginType;
    }

    @Override
    public void track(final Tracker tracker) {
        // A tracker with the flag off is skipped silently; nothing is recorded or logged.
        if (tracker.tracksLogin) {
            tracker.trackLogin(this.loginType, this.customParams);
        }
    }
}
