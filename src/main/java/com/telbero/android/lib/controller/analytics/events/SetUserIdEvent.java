/*
 * Holds a user's id, age and gender on top of TrackingEvent's type, custom params and
 * restrictions; age is a nullable Double, and the class does not override track.
 */
package com.telbero.android.lib.controller.analytics.events;

import com.telbero.android.lib.constants.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.events.TrackingEvent;

import java.util.Map;

/**
 * The user's id, age and gender are set.
 */
public class SetUserIdEvent extends TrackingEvent {

    public final String userId;
    public final Double age;
    public final String gender;

    public SetUserIdEvent(final AnalyticsEventType type, final String userId, final Double age, final String gender, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, customParams, restrictions);
        this.userId = userId;
        this.age = age;
        this.gender = gender;
    }
}
