/*
 * Shows and hides the menu bar with an optional fade or slide animation, and uses the inherited
 * visibility flag to ignore repeated calls. When the web view reports a new height, the height is
 * stored and the Resettable set through setMenuBarHeightListener is reset.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.telbero.android.lib.AnimationResources;
import com.telbero.android.lib.controller.Resettable;

/**
 * @category Container
 * 
 * This class represents the RelativeLayout of the MenuBar and takes care of 
 * showing/hiding the MenuBar.
 * It extends the SGSimpleWebViewContainer.
 */
public class SGMenuBarContainer extends SGSimpleWebViewContainer{
	
	private Resettable menuBarHeightListener;
	private String logTag = this.getClass().getSimpleName();
	
	public SGMenuBarContainer(Context context) {
		super(context);
	}

	public SGMenuBarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SGMenuBarContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The showLoading argument is not used. false is always passed, so the loading wrapper starts
	 * hidden.
	 */
	public SGMenuBarContainer(Context context, boolean showLoading) {
		super(context, false);
	}

	/**
	 *  Hide(animated) the menuBars container.
	 */
	public final void hideMenuBar(String animationName) {
		// The flag changes before the animation runs, so a second call during a fade only logs a
		// warning.
		if (super.getIsVisible()) {
			super.setIsVisible(false);
			// -1 means no animation, and animateVisibility then sets GONE at once. A null or
			// unknown name keeps -1. The names match case-insensitively, so "Fade" and "fade" are
			// the same.
			int animation = -1;
			if (animationName != null) {
				if (animationName.equalsIgnoreCase("fade")) {
					animation = AnimationResources.sg_fade_out;
				} else if (animationName.equalsIgnoreCase("slide")) {
					animation = AnimationResources.sg_pull_down_out;
				}
			}
			
			super.animateVisibility(false, animation);
		} else {
			Log.w(logTag, "SGhideMenuBar/mCurrentMenuBar is still not visible.");
		}
	}

	/**
	 *  Show (animated)MenuBar-Container.
	 */
	public final void showMenuBar(String animationName) {
		if (!super.getIsVisible()) {
			super.setIsVisible(true);
			int animation = -1;
			if (animationName != null) {
				if (animationName.equalsIgnoreCase("fade")) {
					animation = AnimationResources.sg_fade_in;
				} else if (animationName.equalsIgnoreCase("slide")) {
					animation = AnimationResources.sg_push_up_in;
				}
			}

			super.animateVisibility(true, animation);
		} else {
			Log.w(logTag, "SGshowMenuBar/mCurrentMenuBar is still visible!");
		}
	}
	
	@Override
	public final void onHeightChanged(int height) {
		super.onHeightChanged(height);
		
		// reset is called without a null check, so a listener has to be set before the web view
		// reports its first height.
		menuBarHeightListener.reset();
	}
	
	public void setMenuBarHeightListener(Resettable listener) {
		menuBarHeightListener = listener;
	}
	
	
}
