/*
 * Builds the Bundle that a new page container restores its state from, and turns duration text
 * into milliseconds. Neither helper keeps state, so each call stands alone.
 */
package com.telbero.android.lib.util;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Helpers for the navigation stacks.
 */
public final class NavigationUtils {

    private NavigationUtils() {
    }

    /**
     * The state of a new page container, as its restoreState reads it. The extra params may hold
     * the page's "previewSrc", "previewParams" and "emulateBrowser"; "previewParams" is always
     * JSON text, empty when there are none.
     */
    public static Bundle createPageBundle(String src, String targetTab, String title, String hash,
                                          JSONObject navigationBarParams, JSONObject extraParams,
                                          boolean reload) {
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        bundle.putString("targetTab", targetTab);
        bundle.putString("title", title);
        bundle.putString("hash", hash);
        bundle.putBoolean("reload", reload);
        // With no navigation bar params the key is left out, so a later getString of it gives null
        // rather than "null".
        if (navigationBarParams != null) {
            bundle.putString("navigationBarParams", navigationBarParams.toString());
        }
        // A null extraParams becomes an empty object so the opt calls below still run and give
        // their defaults: previewSrc null, previewParams "{}" and emulateBrowser false.
        JSONObject extras = extraParams != null ? extraParams : new JSONObject();
        bundle.putString("previewSrc", extras.optString("previewSrc", null));
        JSONObject previewParams = extras.optJSONObject("previewParams");
        bundle.putString("previewParams", previewParams != null ? previewParams.toString() : "{}");
        bundle.putBoolean("emulateBrowser", extras.optBoolean("emulateBrowser", false));
        return bundle;
    }

    /**
     * A duration in milliseconds given as text; null, text that is no number and negative values
     * give the default.
     */
    public static long parseDuration(String duration, long defaultMs) {
        if (duration == null) {
            return defaultMs;
        }
        try {
            // The text is trimmed and parsed as a double, then rounded, so " 1500.6 " gives 1501
            // and "1e3" gives 1000; "NaN" parses and rounds to 0.
            long ms = Math.round(Double.parseDouble(duration.trim()));
            // Only a result below zero falls back: "-0.4" rounds to 0, which is kept, while "-2"
            // gives defaultMs.
            return ms < 0 ? defaultMs : ms;
        } catch (NumberFormatException e) {
            return defaultMs;
        }
    }
}
