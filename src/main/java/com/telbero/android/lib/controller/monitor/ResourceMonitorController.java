package com.telbero.android.lib.controller.monitor;

import java.util.Stack;

/**
 * The activity's resource monitors, the newest on top.
 */
public final class ResourceMonitorController {

    public String tag = getClass().getSimpleName();

    public final Stack<ResourceMonitor> monitors = new Stack<ResourceMonitor>();
}
