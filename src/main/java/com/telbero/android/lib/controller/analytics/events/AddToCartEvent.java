/*
 * Carries an add-to-cart command's items and extra values. When it is dispatched to a tracker, it
 * hands on only the items and the custom params, and only if that tracker's tracksAddToCart flag
 * is set.
 */
package com.telbero.android.lib.controller.analytics.events;

import com.telbero.android.lib.constants.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.events.TrackingEvent;
import com.telbero.android.lib.controller.tracking.trackers.Tracker;

import java.util.List;
import java.util.Map;

/**
 * Items were added to the cart.
 */
public class AddToCartEvent extends TrackingEvent {

    public final List<AnalyticsItem> items;
    public final String position;
    public final List customDimensions;
    public final List customMetrics;

    public AddToCartEvent(final AnalyticsEventType type, final List<AnalyticsItem> items, final String position, final List customDimensions, final List customMetrics, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, customParams, restrictions);
        this.items = items;
        this.position = position;
        this.customDimensions = customDimensions;
        this.customMetrics = customMetrics;
    }

    @Override
    public void track(final Tracker tracker) {
        // The check is made per tracker, so one event may reach some trackers and be ignored by
        // others.
        if (tracker.tracksAddToCart) {
            tracker.trackAddToCart(this.items, this.customParams);
        }
    }
}
