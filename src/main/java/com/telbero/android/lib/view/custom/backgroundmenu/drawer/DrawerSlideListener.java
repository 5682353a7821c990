/*
 * Moves the background container sideways in step with a sliding drawer and passes the drawer's
 * opened and closed events on to the presenter of the given SGDrawerView. The gravity of the
 * drawer container decides which way the background moves.
 */
package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.support.v4.widget.DrawerLayout.LayoutParams;
import android.view.Gravity;
import android.view.View;

/**
 * @category BackgroundMenu
 * @description This listener helps changing the background to make it look as if the background is
 *              "moving" with the slide.
 */
final class DrawerSlideListener implements DrawerListener {
	final SGDrawerView drawerView;

	DrawerSlideListener(final SGDrawerView drawerView) {
		super();
		this.drawerView = drawerView;
	}

	@Override
	public void onDrawerClosed(final View view) {
		this.drawerView.presenter.onDrawerClosed();
	}

	@Override
	public void onDrawerOpened(final View view) {
		this.drawerView.presenter.onDrawerOpened();
	}

	@Override
	public void onDrawerSlide(final View view, final float slideOffset) {
		// The offset is the visible share of the drawer in pixels. For example, 0.5 of a 600 px
		// drawer gives 300.
		float offset = slideOffset * view.getWidth();

		final LayoutParams lp = (LayoutParams) this.drawerView.drawerContainer.getLayoutParams();

		// LEFT keeps the offset positive and RIGHT makes it negative, so 300 becomes -300. Any
		// other gravity value, such as START, keeps the positive offset.
		switch (lp.gravity) {
		case Gravity.LEFT:
			offset *= 1.0f;
			break;
		case Gravity.RIGHT:
			offset *= -1.0f;
			break;
		default:
			break;
		}

		this.drawerView.backgroundContainer.setTranslationX(offset);
	}

	@Override
	public void onDrawerStateChanged(final int newState) {
	}
}
