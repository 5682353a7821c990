/*
 * Names the sixteen analytics event kinds; each event object takes one in its constructor as type
 * and hands it on to TrackingEvent.
 */
package com.telbero.android.lib.constants;

/**
 * The types of the analytics events.
 */
public enum AnalyticsEventType {
    SET_SESSION_START,
    ADDED_PAYMENT_INFO,
    ADD_TO_CART,
    ADD_TO_WISHLIST,
    COMPLETED_REGISTRATION,
    CUSTOM_EVENT,
    INITIATED_CHECKOUT,
    INVITE,
    LIKE,
    PAGEVIEW,
    PURCHASE,
    SEARCH,
    SHARE,
    SET_CAMPAIGN_WITH_URL,
    SET_SESSION_END,
    SET_USER_ID
}
