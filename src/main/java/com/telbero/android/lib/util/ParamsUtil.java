/*
 * Builds the JSON params a page receives by copying the preview params and adding the "cached"
 * flag.
 */
package com.telbero.android.lib.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the params that are handed to a page.
 */
public final class ParamsUtil {

    private ParamsUtil() {
    }

    /**
     * A copy of the preview params with "cached" set to whether the page came from the cache.
     */
    public static JSONObject build(JSONObject previewParams, boolean cached) {
        JSONObject params = new JSONObject();
        try {
            if (previewParams != null) {
                // Copying through toString means the put below never changes the caller's
                // previewParams.
                params = new JSONObject(previewParams.toString());
            }
            params.put("cached", cached);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
