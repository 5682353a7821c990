/*
 * Only string constants live here; the private constructor means the class is never instantiated.
 */
package com.telbero.android.lib.common;

/**
 * Keys of the resource monitor tasks.
 */
public final class MonitorKeys {

    /**
     * Removes a web view from the resource monitors.
     */
    public static final String REMOVE = "remove";

    private MonitorKeys() {
    }
}
