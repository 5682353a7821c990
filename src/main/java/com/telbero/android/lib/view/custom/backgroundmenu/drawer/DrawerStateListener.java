/*
 * Passes a drawer's opened and closed events on to the presenter of the given SGDrawerView, and
 * ignores slides and state changes.
 */
package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.view.View;

/**
 * @category BackgroundMenu
 * @description Notifies the presenter when the drawer is opened or closed.
 */
final class DrawerStateListener implements DrawerListener {
	final SGDrawerView drawerView;

	DrawerStateListener(final SGDrawerView drawerView) {
		super();

		this.drawerView = drawerView;
	}

	@Override
	public void onDrawerClosed(final View drawerView) {
		// The View parameter shadows the field, so this.drawerView is needed to reach the
		// SGDrawerView and not the sliding view.
		this.drawerView.presenter.onDrawerClosed();
	}

	@Override
	public void onDrawerOpened(final View drawerView) {
		this.drawerView.presenter.onDrawerOpened();
	}

	@Override
	public void onDrawerSlide(final View drawerView, final float slideOffset) {
	}

	@Override
	public void onDrawerStateChanged(final int newState) {
	}
}
