package com.telbero.android.lib.core.bridge.event.handler;

/**
 * The app-wide event bridge (AppControllers.eventBridge). Events reach the web views through each
 * activity's WebViewEventBroadcaster; this object holds no state of its own.
 */
public final class EventBridge {
}
