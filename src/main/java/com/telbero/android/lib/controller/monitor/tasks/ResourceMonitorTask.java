/*
 * Runs on a web view's behalf against the resource monitors of the current activity: when built
 * with MonitorKeys.REMOVE it clears that web view from each monitor that points at it, and with
 * any other key, or with no current activity, it does nothing. The monitor list is read when the
 * task runs, not when it is constructed.
 */
package com.telbero.android.lib.controller.monitor.tasks;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.common.MonitorKeys;
import com.telbero.android.lib.controller.monitor.ResourceMonitor;
import com.telbero.android.lib.controller.monitor.ResourceMonitorController;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * A task on a web view for the current activity's resource monitors; with MonitorKeys.REMOVE
 * (the web view is being destroyed) it drops the web view from every monitor.
 */
public final class ResourceMonitorTask implements Runnable {

    private final SGWebView webView;

    private final String key;

    public ResourceMonitorTask(SGWebView webView, String key) {
        this.webView = webView;
        this.key = key;
    }

    @Override
    public void run() {
        SGActivityAbstract activity = AppControllers.getCurrentActivity();
        if (activity == null || !MonitorKeys.REMOVE.equals(key)) {
            return;
        }
        ResourceMonitorController controller = activity.controllerFactory.resourceMonitorController;
        for (ResourceMonitor monitor : controller.monitors) {
            // Compares by identity, so only monitors holding this very web view instance are
            // cleared; the monitors themselves stay in the list.
            if (monitor.webView == webView) {
                monitor.webView = null;
            }
        }
    }
}
