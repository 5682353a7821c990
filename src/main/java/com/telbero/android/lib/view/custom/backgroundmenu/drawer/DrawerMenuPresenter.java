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
	private SGDrawerWebView defaultWebView;
	private boolean drawerOpen;
	private PresentationType presentationOverride;
	private boolean gestureLocked = true;

	private final WebViewHelper webViewFactory = AppControllers.getCurrentActivity().controllerFactory.webViewLoader;

	/**
	 * Shows the given webview in the drawer and makes it the active one. A presentation type
	 * passed in by openMenu wins over the webview's own type, and it is cleared here so it affects
	 * only this one call.
	 */
	private void applyPresentation(final SGDrawerWebView webView) {
		PresentationType presentationType;

		if (presentationOverride != null) {
			presentationType = presentationOverride;
			presentationOverride = null;
		} else {
			presentationType = webView.getPresentationType();
		}

		if (presentationType.equals(PresentationType.backgroundLeft)) {
			drawerView.setLeftPosition();

			drawerView.setBackgroundPresentationType(webView);
		} else if (presentationType.equals(PresentationType.foregroundLeft)) {
			drawerView.setLeftPosition();

			drawerView.setForegroundPresentationType(webView);
		} else if (presentationType.equals(PresentationType.pushInFromLeft)) {
			drawerView.setLeftPosition();

			drawerView.setPushingPresentationType(webView);
		} else if (presentationType.equals(PresentationType.backgroundRight)) {
			drawerView.setRightPosition();

			drawerView.setBackgroundPresentationType(webView);
		} else if (presentationType.equals(PresentationType.foregroundRight)) {
			drawerView.setRightPosition();

			drawerView.setForegroundPresentationType(webView);
		} else if (presentationType.equals(PresentationType.pushInFromRight)) {
			drawerView.setRightPosition();

			drawerView.setPushingPresentationType(webView);
		} else {
			drawerView.setLeftPosition();

			drawerView.setForegroundPresentationType(webView);
		}

		// The webview's own gesture lock is copied to the view only while gestureLocked is false.
		if (!gestureLocked) {
			drawerView.setGestureLocked(webView.gestureLocked);
		}

		activeWebView = webView;
	}

	@Override
	public void onDrawerOpened() {
		// drawerOpen is true while the drawer is open. It decides whether closeMenu, openMenu,
		// setDefaultWebView and onBackPressed act now or wait.
		drawerOpen = true;
	}

	@Override
	public void setMenuWidth(final int menuWidth) {
		drawerView.setWidth(menuWidth);
	}

	@Override
	public void attachView(final BackgroundMenuView backgroundMenuView) {
		drawerView = backgroundMenuView;
	}

	@Override
	public void closeMenu(final SGDrawerWebView webView) {
		// A null value closes the menu regardless of which webview is active.
		if (drawerOpen && (webView == null || webView.equals(activeWebView))) {
			drawerView.closeMenu();
		}
	}

	@Override
	public void openMenu(final SGDrawerWebView webView, final PresentationType presentationType) {
		// While open, a different webview is parked in pendingWebView and the drawer is closed,
		// and onDrawerClosed then shows it. The same webview while open changes nothing.
		if (drawerOpen) {
			if (!webView.equals(activeWebView)) {
				// Another menu is open: remember this one and close the current one first
				pendingWebView = webView;

				drawerView.closeMenu();
			}
		} else {
			// Two cases: The webview is the current one, or it is not.
			// If it is the current one with the same presentation type, only refresh it.

			if (webView.equals(activeWebView)) {
				if (webView.getPresentationType().equals(presentationType)) {
					drawerView.scheduleRefresh();
				} else {
					// The requested type applies to this call only. The webview's stored type
					// stays unchanged.
					presentationOverride = presentationType;

					applyPresentation(webView);

					drawerView.scheduleRefresh();
				}
			} else {
				presentationOverride = presentationType;

				applyPresentation(webView);

				drawerView.scheduleRefresh();
			}
		}
	}

	@Override
	public void setBackgroundColor(final String rgbColor) {
		// Quotes are stripped so a JSON-quoted "rgb(255, 128, 0)" still matches and gives
		// Color.rgb(255, 128, 0). Any other form, such as "#ff8000" or "rgb(1 ,2,3)" with a space
		// before a comma, leaves the colour white.
		final String unquotedColor = rgbColor.replace("\"", "");

		// Parse color string of the form rgb(r, g, b)
		final Pattern pattern = Pattern.compile("rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)");

		int color = Color.WHITE;

		final Matcher parts = pattern.matcher(unquotedColor);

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
		this.gestureLocked = gestureLocked;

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
		drawerOpen = false;

		// Pending WebView takes priority.
		if (pendingWebView != null) {
			applyPresentation(pendingWebView);

			drawerView.scheduleRefresh();

			pendingWebView = null;
		} else {
			applyPresentation(defaultWebView);
		}
	}

	@Override
	public void setDefaultWebView(final SGDrawerWebView webView) {
		// Kept as the fallback that is restored on every close. It is applied at once only while
		// the drawer is closed.
		defaultWebView = webView;

		if (!drawerOpen) {
			applyPresentation(webView);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back closes an open drawer and consumes the event. When the drawer is closed it returns
		// false so the caller handles back.
		if (drawerOpen) {
			closeMenu(null);

			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isMenuOpen() {
		return drawerOpen;
	}

	public DrawerMenuPresenter() {
		super();
	}

}
