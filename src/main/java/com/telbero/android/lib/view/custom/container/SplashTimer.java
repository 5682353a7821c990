/*
 * Hides a view when the countdown ends, but first rechecks the splash screen's state, since it may
 * have changed while the timer ran.
 */
package com.telbero.android.lib.view.custom.container;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Hides the splash screen when the countdown ends, unless it has been shown again meanwhile or its
 * activity is finishing. Ticks are ignored.
 */
public final class SplashTimer extends CountDownTimer {
	final SGSplashScreenContainer splashScreen;
	final View view;

	/**
	 * @param splashScreen the splash screen whose state is checked
	 * @param millis the countdown
	 * @param tick the tick interval
	 * @param view the view that is hidden
	 */
	public SplashTimer(SGSplashScreenContainer splashScreen, long millis, long tick, View view) {
		// CountDownTimer calls onFinish once millis have passed; tick only paces onTick, which
		// does nothing here.
		super(millis, tick);
		this.splashScreen = splashScreen;
		this.view = view;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		// The view is hidden only if enabled is false and the activity is not finishing; a null
		// activity counts as not finishing.
		if (!splashScreen.enabled && (splashScreen.activity == null || !splashScreen.activity.isFinishing())) {
			view.setVisibility(View.GONE);
		}
	}
}
