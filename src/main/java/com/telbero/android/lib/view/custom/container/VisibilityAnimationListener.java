/*
 * Waits for a container's show or hide animation to end, then applies the matching final
 * visibility.
 */
package com.telbero.android.lib.view.custom.container;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets the final visibility of a container, and fires its web view's show or hide event, once
 * its show or hide animation has ended.
 */
final class VisibilityAnimationListener implements Animation.AnimationListener {
	final SGSimpleWebViewContainer container;
	final boolean visible;

	VisibilityAnimationListener(SGSimpleWebViewContainer container, boolean visible) {
		this.container = container;
		this.visible = visible;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The visibility is applied only at the end, so a container that is hiding stays on screen
		// while its animation plays; visible false gives GONE, not INVISIBLE.
		container.setVisibility(visible ? View.VISIBLE : View.GONE, true);
	}
}
