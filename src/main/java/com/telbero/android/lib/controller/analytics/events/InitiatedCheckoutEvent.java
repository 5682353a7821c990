/*
 * Holds a checkout's net and gross values, coupon, id, item count, payment-info flag and currency.
 * It forwards all seven, plus the custom params, to trackers that set tracksInitiatedCheckout.
 */
package com.telbero.android.lib.controller.analytics.events;

import com.telbero.android.lib.constants.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.events.TrackingEvent;
import com.telbero.android.lib.controller.tracking.trackers.Tracker;

import java.util.Map;

/**
 * The user started a checkout.
 */
public class InitiatedCheckoutEvent extends TrackingEvent {

    public final Double valueNet;
    public final Double valueGross;
    public final String coupon;
    public final String id;
    /**
     * numItems is a Double like the other numbers here, and a null stays null rather than turning
     * into zero.
     */
    public final Double numItems;
    public final Boolean paymentInfoAvailable;
    public final String currency;

    public InitiatedCheckoutEvent(final AnalyticsEventType type, final Double valueNet, final Double valueGross, final String coupon, final String id, final Double numItems, final Boolean paymentInfoAvailable, final String currency, final Map<String, Object> customParams, final Map<String, Object> restrictions) {
        super(type, customParams, restrictions);
        this.valueNet = valueNet;
        this.valueGross = valueGross;
        this.coupon = coupon;
        this.id = id;
        this.numItems = numItems;
        this.paymentInfoAvailable = paymentInfoAvailable;
        this.currency = currency;
    }

    @Override
    public void track(final Tracker tracker) {
        if (tracker.tracksInitiatedCheckout) {
            // Unlike in AddedPaymentInfoEvent, the Boolean paymentInfoAvailable is passed as it
            // is, so a null reaches the tracker.
            tracker.trackInitiatedCheckout(this.valueNet, this.valueGross, this.coupon, this.id, this.numItems, this.paymentInfoAvailable, this.currency, this.customParams);
        }
    }
}
