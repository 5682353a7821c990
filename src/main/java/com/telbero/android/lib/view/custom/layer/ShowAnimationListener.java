/*
 * Watches a notification layer's in animation: its start sets the layer's showStarted flag, which
 * show() checks, and its end posts a ShowAnimationEndTask to a Handler on the calling thread's
 * looper.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.Handler;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
	final NotificationLayer notificationLayer;

	ShowAnimationListener(NotificationLayer notificationLayer) {
		this.notificationLayer = notificationLayer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		new Handler().post(new ShowAnimationEndTask(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {
		notificationLayer.showStarted = true;
	}
}
