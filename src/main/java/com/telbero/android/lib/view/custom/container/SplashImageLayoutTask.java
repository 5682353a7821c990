/*
 * Shows the splash screen's native image, or hides the image view when the splash screen has none.
 */
package com.telbero.android.lib.view.custom.container;

import android.view.View;

/**
 * Shows the native splash image that the layout names, once the splash screen is laid out. Without
 * one, the image view is hidden so that the splash page shows.
 */
final class SplashImageLayoutTask implements Runnable {
	final SGSplashScreenContainer splashScreen;

	SplashImageLayoutTask(SGSplashScreenContainer splashScreen) {
		this.splashScreen = splashScreen;
	}

	@Override
	public void run() {
		// A nativeImageId of -1 means no image is set.
		if (splashScreen.nativeImageId != -1) {
			splashScreen.splashImageView.setImageResource(splashScreen.nativeImageId);
		} else {
			// GONE rather than INVISIBLE, so the image view takes no space and the splash page
			// behind it shows.
			splashScreen.splashImageView.setVisibility(View.GONE);
		}
	}
}
