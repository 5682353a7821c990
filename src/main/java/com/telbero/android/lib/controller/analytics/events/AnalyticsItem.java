/*
 * Wraps the page's map for one item without copying it, so later changes to that map show in the
 * item; toString prints the map, or "null" if there is none.
 */
package com.telbero.android.lib.controller.analytics.events;

import java.util.Map;

/**
 * One item (product) of a cart, wishlist or purchase, with the values the page gave it.
 */
public class AnalyticsItem {

    public final Map<String, Object> values;

    public AnalyticsItem(final Map<String, Object> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return String.valueOf(this.values);
    }
}
