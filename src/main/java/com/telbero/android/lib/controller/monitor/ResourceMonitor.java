/*
 * Shared state for one monitoring run. ResourceMonitorController adds loaded urls while the
 * monitor is running, and MonitorTimerTask later reads the result and nulls the web view and
 * resource list.
 */
package com.telbero.android.lib.controller.monitor;

import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Watches a list of resources for a web view until it is stopped.
 */
public final class ResourceMonitor {

    public String tag = getClass().getSimpleName();

    /**
     * Identifies which web view's loads are recorded. MonitorTimerTask sets it to null after
     * reporting.
     */
    public SGWebView webView;

    public List<Map<String, Object>> monitoredResources;

    /** The urls of the resources its web view loaded while it ran. */
    public final Set<String> loadedResources = new HashSet<String>();

    /**
     * Starts true. Once stop() clears it, ResourceMonitorController no longer records urls here.
     */
    public boolean running = true;

    public void stop() {
        running = false;
    }

    @Override
    public String toString() {
        return tag + "[running=" + running + ", resources=" + monitoredResources + "]";
    }
}
