/*
 * Watches a notification layer's out animation: its start sets the layer's hideStarted flag, which
 * dismiss() checks, and its end posts a HideAnimationEndTask to a Handler on the calling thread's
 * looper.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.Handler;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	final NotificationLayer notificationLayer;

	HideAnimationListener(NotificationLayer notificationLayer) {
		this.notificationLayer = notificationLayer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		new Handler().post(new HideAnimationEndTask(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {
		notificationLayer.hideStarted = true;
	}
}
