/*
 * Immutable pairing of a JS event name with its argument array.
 */
package com.telbero.android.lib.model;

import org.json.JSONArray;

/**
 * A JS event for the web views: its name and the array of its arguments.
 */
public final class SGEventData {

    public final String eventName;

    /**
     * The caller still holds the same JSONArray. Changing it later changes this event's arguments.
     */
    public final JSONArray data;

    public SGEventData(String eventName, JSONArray data) {
        this.eventName = eventName;
        this.data = data;
    }
}
