package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.graphics.Color;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.common.ActivityHost;
import com.telbero.android.lib.model.PresentationType;
import com.telbero.android.lib.controller.webview.WebViewHelper;
import com.telbero.android.lib.view.custom.backgroundmenu.contract.BackgroundMenuPresenter;
import com.telbero.android.lib.view.custom.backgroundmenu.contract.BackgroundMenuView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @category BackgroundMenu
 * @description Contains the main logic for the background menu representing a drawer on the left or
 *              right side.
 */
public final class DrawerMenuPresenter implements ActivityHost, BackgroundMenuPresenter {

	private BackgroundMenuView drawerView;
	private SGDrawerWebView activeWebView;
	private SGDrawerWebView pendingWebView;
	private SGDrawerWebView queuedWebView;
	private boolean isSwitching;
	private PresentationType presentationOverride;
	private boolean gestureEnabled = true;

	private final WebViewHelper webViewFactory = AppControllers.getCurrentActivity().controllerFactory.webViewLoader;

	/**
	 * Shows the given webview in the drawer and makes it the active one. A presentation type
	 * passed in by openMenu wins over the webview's own type, and it is cleared here so it affects
	 * only this one call.
	 */
	private void applyPresentation(final SGDrawerWebView swvdList) {
		PresentationType pt;

		if (presentationOverride != null) {
			pt = presentationOverride;
			presentationOverride = null;
		} else {
			pt = swvdList.getPresentationType();
		}

		if (pt.equals(PresentationType.backgroundLeft)) {
			drawerView.setLeftPosition();

			drawerView.setBackgroundPresentationType(swvdList);
		} else if (pt.equals(PresentationType.foregroundLeft)) {
			drawerView.setLeftPosition();

			drawerView.setForegroundPresentationType(swvdList);
		} else if (pt.equals(PresentationType.pushInFromLeft)) {
			drawerView.setLeftPosition();

			drawerView.setPushingPresentationType(swvdList);
		} else if (pt.equals(PresentationType.backgroundRight)) {
			drawerView.setRightPosition();

			drawerView.setBackgroundPresentationType(swvdList);
		} else if (pt.equals(PresentationType.foregroundRight)) {
			drawerView.setRightPosition();

			drawerView.setForegroundPresentationType(swvdList);
		} else if (pt.equals(PresentationType.pushInFromRight)) {
			drawerView.setRightPosition();

			drawerView.setPushingPresentationType(swvdList);
		} else {
			drawerView.setLeftPosition();

			drawerView.setForegroundPresentationType(swvdList);
		}

		// The webview's own gesture lock is copied to the view only while gestureEnabled is false.
		if (!gestureEnabled) {
			drawerView.setGestureLocked(swvdList.gestureLocked);
		}

		activeWebView = swvdList;
	}

	@Override
	public void onDrawerOpened() {
		// isSwitching is true while the drawer is open. It decides whether closeMenu, openMenu,
		// setDefaultWebView and onBackPressed act now or wait.
		isSwitching = true;
	}

	@Override
	public void setMenuWidth(final int menuWidth) {
		drawerView.setWidth(menuWidth);
	}

	@Override
	public void attachView(final BackgroundMenuView v) {
		drawerView = v;
	}

	@Override
	public void closeMenu(final SGDrawerWebView swvdList) {
		// A null value closes the menu regardless of which webview is active.
		if (isSwitching && (swvdList == null || swvdList.equals(activeWebView))) {
			drawerView.closeMenu();
		}
	}

	@Override
	public void openMenu(final SGDrawerWebView swvdList, final PresentationType pt) {
		// While open, a different webview is parked in pendingWebView and the drawer is closed,
		// and onDrawerClosed then shows it. The same webview while open changes nothing.
		if (isSwitching) {
			if (!swvdList.equals(activeWebView)) {
				// Another menu is open: remember this one and close the current one first
				pendingWebView = swvdList;

				drawerView.closeMenu();
			}
		} else {
			// Two cases: The webview is the current one, or it is not.
			// If it is the current one with the same presentation type, only refresh it.

			if (swvdList.equals(activeWebView)) {
				if (swvdList.getPresentationType().equals(pt)) {
					drawerView.scheduleRefresh();
				} else {
					// The requested type applies to this call only. The webview's stored type
					// stays unchanged.
					presentationOverride = pt;

					applyPresentation(swvdList);

					drawerView.scheduleRefresh();
				}
			} else {
				presentationOverride = pt;

				applyPresentation(swvdList);

				drawerView.scheduleRefresh();
			}
		}
	}

	@Override
	public void setBackgroundColor(final String rgbColor) {
		// Quotes are stripped so a JSON-quoted "rgb(255, 128, 0)" still matches and gives
		// Color.rgb(255, 128, 0). Any other form, such as "#ff8000" or "rgb(1 ,2,3)" with a space
		// before a comma, leaves the colour white.
		final String red = rgbColor.replace("\"", "");

		// Parse color string of the form rgb(r, g, b)
		final Pattern p = Pattern.compile("rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)");

		int color = Color.WHITE;

		final Matcher parts = p.matcher(red);

		if (parts.matches()) {
			final int r = Integer.valueOf(parts.group(1));
			final int g = Integer.valueOf(parts.group(2));
			final int b = Integer.valueOf(parts.group(3));

			color = Color.rgb(r, g, b);
		}

		drawerView.setContainerBackgroundColor(color);
	}

	@Override
	public void setGestureLocked(final boolean gestureLocked) {
		gestureEnabled = gestureLocked;

		// Locking applies to every webview. Unlocking restores the active webview's own lock, or
		// does nothing if no webview has been shown yet.
		if (gestureLocked) {
			drawerView.setGestureLocked(true);
		} else {
			if (activeWebView != null) {
				drawerView.setGestureLocked(activeWebView.gestureLocked);
			}
		}
	}

	@Override
	public void onDrawerClosed() {
		// A webview parked by openMenu is shown and refreshed. Otherwise the default webview from
		// setDefaultWebView is restored without a refresh.
		isSwitching = false;

		// Pending WebView takes priority.
		if (pendingWebView != null) {
			applyPresentation(pendingWebView);

			drawerView.scheduleRefresh();

			pendingWebView = null;
		} else {
			applyPresentation(queuedWebView);
		}
	}

	@Override
	public void setDefaultWebView(final SGDrawerWebView swvdList) {
		// Kept as the fallback that is restored on every close. It is applied at once only while
		// the drawer is closed.
		queuedWebView = swvdList;

		if (!isSwitching) {
			applyPresentation(swvdList);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back closes an open drawer and consumes the event. When the drawer is closed it returns
		// false so the caller handles back.
		if (isSwitching) {
			closeMenu(null);

			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isMenuOpen() {
		return isSwitching;
	}

	public DrawerMenuPresenter() {
		super();
	}

}
