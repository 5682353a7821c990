/*
 * Runs after a notification layer's out-animation: its page gets the disappear event, then the
 * layer is removed.
 */
package com.telbero.android.lib.view.custom.layer;

/**
 * Runs once the out-animation of a notification layer has ended: its page is told that it did
 * disappear, and the layer is hidden, which lets the LayerManager show the next layer.
 */
final class HideAnimationEndTask implements Runnable {
	final HideAnimationListener listener;

	HideAnimationEndTask(HideAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		NotificationLayer layer = listener.notificationLayer;
		// Both the web view and its event helper may be null, and either one skips the event.
		if (layer.webView != null && layer.webView.getEventCallHelper() != null) {
			layer.webView.getEventCallHelper().viewDidDisappear(true, false);
		}
		// The event is sent before hide, so the page hears that it disappeared before the layer
		// leaves the screen and the listener moves on.
		layer.hide();
	}
}
