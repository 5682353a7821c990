/*
 * The page-to-container channel of a main content web view: page events for the navigation stack,
 * the pull-to-refresh switch, and navigation bar params.
 */
package com.telbero.android.lib.controller.listener;

import org.json.JSONObject;

/**
 * Receives what the page of a main content web view sends to its container.
 */
public interface CommandListener {

    /**
     * A page event, handed on to the container's navigation stack.
     */
    void forwardNavigationBar(String method, String subject, String endpoint, JSONObject params,
                              JSONObject flags, boolean firstLoad);

    /**
     * Turns pull to refresh on or off.
     */
    void setRefreshEnabled(boolean enabled);

    /**
     * The page sets its navigation bar title together with the remaining bar params as a JSON
     * object.
     */
    void setNavigationBarParams(String title, JSONObject params);
}
