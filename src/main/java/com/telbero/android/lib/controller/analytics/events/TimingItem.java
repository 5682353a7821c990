/*
 * Records a timing's category, name, action and params, and fixes startTime when the object is
 * built. Elapsed time is the difference between any later System.currentTimeMillis reading and
 * startTime, and params can still be merged in before that.
 */
package com.telbero.android.lib.controller.analytics.events;

import java.util.HashMap;
import java.util.Map;

/**
 * A user timing started by analyticsLogUserTimingStart, waiting for its end.
 */
public class TimingItem {

    public final String category;
    public final String name;
    public final String action;

    /**
     * When the timing started, in epoch milliseconds.
     */
    public final long startTime = System.currentTimeMillis();

    public Map<String, Object> customParams;

    public TimingItem(final String category, final String name, final String action, final Map<String, Object> customParams) {
        this.category = category;
        this.name = name;
        this.action = action;
        this.customParams = customParams;
    }

    /**
     * Adds the given params to those of the start; a given key replaces the start's value.
     */
    public void addCustomParams(final Map<String, Object> customParams) {
        // A null map is ignored. If the start had no params, a new HashMap is made; otherwise the
        // map given at construction is changed in place, e.g. start {a:1} plus {a:2,b:3} gives
        // {a:2,b:3}.
        if (customParams != null) {
            if (this.customParams == null) {
                this.customParams = new HashMap<>();
            }
            this.customParams.putAll(customParams);
        }
    }
}
