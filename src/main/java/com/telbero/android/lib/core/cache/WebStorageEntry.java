/*
 * Carries one web storage object in two shapes. The two-argument constructor holds a value with
 * its ttl for storing. The three-argument one holds a stored value with its key and name, which
 * getData turns into the JSON a page sees.
 */
package com.telbero.android.lib.core.cache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web storage object: its JSON value, kept for ttl seconds (0 keeps it until it is removed).
 */
public final class WebStorageEntry {

    public String value;

    public long ttl;

    public String name;

    public String key;

    public WebStorageEntry(String value, long ttl) {
        this.value = value;
        this.ttl = ttl;
    }

    public WebStorageEntry(String value, String name, String key) {
        this.value = value;
        this.name = name;
        this.key = key;
    }

    /**
     * @return the entry as the page gets it: {"key", "name", "value"}, the value parsed back
     * from its JSON when it is an array
     */
    public JSONObject getData() {
        JSONObject data = new JSONObject();
        try {
            data.put("key", key);
            data.put("name", name);
            Object parsed = value;
            // Only a value starting with [ is parsed, e.g. "[1,2]" becomes a JSON array while
            // object text stays a string. A malformed array makes JSONArray throw, and the value
            // key is then left out.
            if (value != null && value.startsWith("[")) {
                parsed = new JSONArray(value);
            }
            // A null value is stored as JSONObject.NULL, because put with null would remove the
            // key instead.
            data.put("value", parsed == null ? JSONObject.NULL : parsed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
