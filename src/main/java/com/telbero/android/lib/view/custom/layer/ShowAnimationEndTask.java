/*
 * Runs after a notification layer's in-animation and sends the appear event to its page.
 */
package com.telbero.android.lib.view.custom.layer;

/**
 * Runs once the in-animation of a notification layer has ended: its page is told that it did
 * appear.
 */
final class ShowAnimationEndTask implements Runnable {
	final ShowAnimationListener listener;

	ShowAnimationEndTask(ShowAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		NotificationLayer layer = listener.notificationLayer;
		// Both the web view and its event helper may be null, and either one skips the event.
		if (layer.webView != null && layer.webView.getEventCallHelper() != null) {
			layer.webView.getEventCallHelper().viewDidAppear(true, false);
		}
	}
}
