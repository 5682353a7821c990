/*
 * Holds the items added to a wishlist. track forwards them with the custom params, but only to a
 * tracker whose tracksAddToWishlist flag is true; other trackers see nothing.
 */
package com.telbero.android.lib.controller.analytics.events;

import com.telbero.android.lib.constants.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.events.TrackingEvent;
import com.telbero.android.lib.controller.tracking.trackers.Tracker;

import java.util.List;
import java.util.Map;

/**
 * Items were added to the wishlist.
 */
public class AddToWishlistEvent extends TrackingEvent {

    /**
     * The list is kept by reference, as given.
     */
    public final List<AnalyticsItem> items;

    public AddToWishlistEvent(final AnalyticsEventType type, final List<AnalyticsItem> items, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, customParams, restrictions);
        this.items = items;
    }

    @Override
    public void track(final Tracker tracker) {
        if (tracker.tracksAddToWishlist) {
            tracker.trackAddToWishlist(this.items, this.customParams);
        }
    }
}
