/*
 * Lists two tracking event kinds, LOGIN and OPENED_FROM_PUSH_NOTIFICATION, with no fields or
 * methods.
 */
package com.telbero.android.lib.common;

/**
 * The types of the tracking events.
 */
public enum TrackingEventType {
    LOGIN,
    OPENED_FROM_PUSH_NOTIFICATION
}
