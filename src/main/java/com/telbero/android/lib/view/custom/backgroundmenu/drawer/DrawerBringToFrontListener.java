package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.support.v4.widget.DrawerLayout.LayoutParams;
import android.view.Gravity;
import android.view.View;

/**
 * @category BackgroundMenu
 * @description This DrawerListener changes the z-order of the drawer views while sliding, opening
 *              and closing.
 */
final class DrawerBringToFrontListener implements DrawerListener {
	final SGDrawerView drawerView;

	DrawerBringToFrontListener(final SGDrawerView drawerView) {
		super();
		this.drawerView = drawerView;
	}

	@Override
	public void onDrawerClosed(final View view) {
		this.drawerView.presenter.onDrawerClosed();

		// On close the presenter is told first and the drawer container is raised afterwards. On
		// open the content container is raised before the presenter is told.
		this.drawerView.drawerContainer.bringToFront();
	}

	@Override
	public void onDrawerOpened(final View view) {
		this.drawerView.contentContainer.bringToFront();

		this.drawerView.presenter.onDrawerOpened();
	}

	@Override
	public void onDrawerSlide(final View view, final float slideOffset) {
		// Bring the container to front.
		this.drawerView.drawerLayout.bringToFront();

		// Move the background along with the drawer.
		float offset = slideOffset * view.getWidth();

		// slideOffset runs from 0 to 1. With a 300 px drawer at 0.5 the background moves 150 px,
		// negated to -150 for a right-hand drawer. The drawer layout is raised on every slide
		// event.
		final LayoutParams lp = (LayoutParams) this.drawerView.drawerContainer.getLayoutParams();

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
