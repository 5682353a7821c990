/*
 * Runs on the Timer's background thread. It reads the monitor's web view and resource list, posts
 * the report to the UI thread, and then clears both fields and cancels the timer. The posted
 * runnable works on local copies, so clearing the fields afterwards does not affect the report.
 */
package com.telbero.android.lib.controller.monitor;

import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs when a stopped monitor's timeout has passed: tells its page, on the main thread, which of
 * the resources it held were loaded (event "resourceMonitorResponse", each resource map with
 * "loaded" added) and lets go of them and of the web view. Then it ends its timer's thread.
 */
public final class MonitorTimerTask extends TimerTask {

    private final ResourceMonitor monitor;

    private final Timer timer;

    public MonitorTimerTask(ResourceMonitor monitor, Timer timer) {
        this.monitor = monitor;
        this.timer = timer;
    }

    @Override
    public void run() {
        LocalLogger.info(monitor.tag, "timeout for monitor: " + monitor);
        final SGWebView webView = monitor.webView;
        // The fields are copied into final locals before they are cleared below, so the runnable
        // posted to the UI thread still has them when it runs later.
        final List<Map<String, Object>> resources = monitor.monitoredResources;
        // The web view is null once it was destroyed (ResourceMonitorTask).
        if (webView != null) {
            webView.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (Map<String, Object> resource : resources) {
                        // Each resource map is changed in place. For example, {"url":"a.js"}
                        // becomes {"url":"a.js","loaded":true} when "a.js" is in the loaded set,
                        // else "loaded" is false.
                        resource.put("loaded", monitor.loadedResources.contains(resource.get("url")));
                    }
                    webView.getEventCallHelper().fireEvent("resourceMonitorResponse", resources);
                }
            });
        }
        monitor.monitoredResources = null;
        monitor.webView = null;
        // Cancelling the timer ends its thread once this task returns. The runnable already posted
        // still runs on the UI thread.
        timer.cancel();
    }
}
