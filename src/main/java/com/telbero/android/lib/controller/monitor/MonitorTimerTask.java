package com.telbero.android.lib.controller.monitor;

import com.telbero.android.lib.controller.logger.LocalLogger;

import java.util.TimerTask;

/**
 * Runs when a stopped monitor's timeout has passed: reports the resources it still held and
 * lets go of them and of the web view.
 */
public final class MonitorTimerTask extends TimerTask {

    private final ResourceMonitor monitor;

    public MonitorTimerTask(ResourceMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        LocalLogger.info(monitor.tag, "timeout for monitor: " + monitor);
        monitor.monitoredResources = null;
        monitor.webView = null;
    }
}
