/*
 * Records whether adding payment info succeeded and forwards that result to trackers that set
 * tracksAddedPaymentInfo.
 */
package com.telbero.android.lib.controller.analytics.events;

import com.telbero.android.lib.constants.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.events.TrackingEvent;
import com.telbero.android.lib.controller.tracking.trackers.Tracker;

import java.util.Map;

/**
 * The user added payment info, with or without success.
 */
public class AddedPaymentInfoEvent extends TrackingEvent {

    public final Boolean success;

    public AddedPaymentInfoEvent(final AnalyticsEventType type, final Boolean success, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, customParams, restrictions);
        this.success = success;
    }

    @Override
    public void track(final Tracker tracker) {
        if (tracker.tracksAddedPaymentInfo) {
            // Boolean.TRUE.equals turns a null success into false, so trackers always get a plain
            // boolean, and null and false both report a failure.
            tracker.trackAddedPaymentInfo(Boolean.TRUE.equals(this.success), this.customParams);
        }
    }
}
