/*
 * Relays a fragment's transition animation start and end to the parent fragment's web view event
 * helper. At the end it also drops the hardware layer that onCreateAnimation turned on. When the
 * hosting activity is null or finishing, either callback only logs a warning.
 */
package com.telbero.android.lib.view;

import android.view.View;
import android.view.animation.Animation;

import com.telbero.android.lib.controller.logger.LocalLogger;

final class SGAnimationListener implements Animation.AnimationListener {
	
	final SGWebFragment fragment;
	
	SGAnimationListener(SGWebFragment webFragment) {
		this.fragment = webFragment;
	}
	
	public final void onAnimationEnd(Animation animation) {
		if (fragment.activity != null && !fragment.activity.isFinishing()) {
			if (fragment.getView() != null) {
				// Returns the view to no layer, so the hardware layer set in onCreateAnimation
				// lasts only while the animation runs.
				fragment.getView().setLayerType(View.LAYER_TYPE_NONE, null);
			}
			if (fragment.parentFragment != null) {
				fragment.parentFragment.getWebView().getEventCallHelper().dispatchAnimationEnd(true, false);
			}
		} else {
			LocalLogger.warning(fragment.tag, "can not perform onAnimationEnd(), mActivity is not available.");
		}
	}
	
	public final void onAnimationRepeat(Animation animation) {
	}
	
	public final void onAnimationStart(Animation animation) {
		if (fragment.activity != null && !fragment.activity.isFinishing()) {
			if (fragment.parentFragment != null) {
				fragment.parentFragment.getWebView().getEventCallHelper().dispatchAnimationStart(true, false);
			}
		} else {
			LocalLogger.warning(fragment.tag, "can not perform onAnimationStart(), mActivity is not available.");
		}
	}
}
