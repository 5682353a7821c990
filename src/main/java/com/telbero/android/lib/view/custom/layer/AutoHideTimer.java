/*
 * Counts down for the given time, doing nothing on each tick, then dismisses the notification
 * layer unless its activity is null or already finishing.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.CountDownTimer;

final class AutoHideTimer extends CountDownTimer {
	final NotificationLayer notificationLayer;

	AutoHideTimer(NotificationLayer notificationLayer, long millis, long tick) {
		super(millis, tick);
		this.notificationLayer = notificationLayer;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		if (notificationLayer.activity != null && !notificationLayer.activity.isFinishing()) {
			notificationLayer.dismiss();
		}
	}
}
