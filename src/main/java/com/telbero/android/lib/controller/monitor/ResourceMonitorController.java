/*
 * Holds the monitors as a stack and hands each loaded url to every running monitor of the same web
 * view.
 */
package com.telbero.android.lib.controller.monitor;

import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Stack;

/**
 * The activity's resource monitors, the newest on top.
 */
public final class ResourceMonitorController {

    public String tag = getClass().getSimpleName();

    public final Stack<ResourceMonitor> monitors = new Stack<ResourceMonitor>();

    /**
     * Records a resource that the web view loaded in each running monitor of that web view.
     */
    public void resourceLoaded(SGWebView webView, String url) {
        for (ResourceMonitor monitor : monitors) {
            // The web views are compared by identity, so only the very same instance matches. A
            // stopped monitor is skipped, and a url that is loaded twice is stored once because
            // the set ignores duplicates.
            if (monitor.running && monitor.webView == webView) {
                monitor.loadedResources.add(url);
            }
        }
    }
}
