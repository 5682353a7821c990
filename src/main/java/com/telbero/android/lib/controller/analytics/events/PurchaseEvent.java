/*
 * Holds a whole purchase: ids, revenues, tax, shipping, currency, order state, success flag and
 * items. It reports the purchase to trackers whose tracksPurchase flag is set.
 */
package com.telbero.android.lib.controller.analytics.events;

import com.telbero.android.lib.constants.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.events.TrackingEvent;
import com.telbero.android.lib.controller.tracking.trackers.Tracker;

import java.util.List;
import java.util.Map;

/**
 * A purchase (transaction) with its items.
 */
public class PurchaseEvent extends TrackingEvent {

    public final String transactionId;
    public final String affiliation;
    /**
     * Gross and net amounts are both kept, as nullable Doubles, and both revenues are passed on;
     * which one a tracker uses is up to the tracker.
     */
    public final Double revenueGross;
    public final Double revenueNet;
    public final Double tax;
    public final Double shippingGross;
    public final Double shippingNet;
    public final String currency;
    public final String orderState;
    public final Boolean success;
    /**
     * The items list is held by reference; AnalyticsUtils.toItems builds such lists from the
     * page's raw maps.
     */
    public final List<AnalyticsItem> items;

    public PurchaseEvent(final AnalyticsEventType type, final String transactionId, final String affiliation, final Double revenueGross, final Double revenueNet, final Double tax, final Double shippingGross, final Double shippingNet, final String currency, final String orderState, final Boolean success, final List<AnalyticsItem> items, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, customParams, restrictions);
        this.transactionId = transactionId;
        this.affiliation = affiliation;
        this.revenueGross = revenueGross;
        this.revenueNet = revenueNet;
        this.tax = tax;
        this.shippingGross = shippingGross;
        this.shippingNet = shippingNet;
        this.currency = currency;
        this.orderState = orderState;
        this.success = success;
        this.items = items;
    }

    @Override
    public void track(final Tracker tracker) {
        if (tracker.tracksPurchase) {
            // Only these seven values reach trackPurchase; a tracker that needs tax or shipping
            // has to read them from the event's public fields.
            tracker.trackPurchase(this.transactionId, this.revenueGross, this.revenueNet, this.currency, this.orderState, this.items, this.customParams);
        }
    }
}
