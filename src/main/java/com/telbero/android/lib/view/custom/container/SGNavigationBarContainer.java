package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.telbero.android.lib.controller.navigation.NavigationStackApi;

import org.json.JSONArray;

/**
 * @category Container
 * 
 * This class represents the RelativeLayout of the NavigationBar.
 * It forwards page loading events and navigation updates to the web view of the NavigationBar.
 * It extends from the SGSimpleWebViewContainer.
 */
public class SGNavigationBarContainer extends SGSimpleWebViewContainer {

	private NavigationStackApi navigationStack;
	private String tag3 = this.getClass().getSimpleName();

	public SGNavigationBarContainer(Context context) {
		super(context);
	}

	public SGNavigationBarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SGNavigationBarContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SGNavigationBarContainer(Context context, boolean showLoading) {
		super(context, showLoading);
	}
	
	
	/**
	 *  Notifies the web view of the navigation bar that a page load started.
	 */
	public final void notifyPageLoadStarted() {
		// webView is used without a null check here and in the finished, failed and aborted calls.
		// These must not run after releaseWebView.
		webView.getEventCallHelper().sendPageLoadStarted(true, false);
	}

	/**
	 *  Sends the page loading progress to the web view of the navigation bar.
	 */
	public final void updatePageProgress(float progress) {
		// The progress calls only log and skip when the web view has been released.
		if (webView != null) {
			webView.getEventCallHelper().sendPageProgress(progress);
		} else {
			Log.e(tag3, "prepareSGEventUpdatePageProgress/SGWebView of SGNavigationBarContainer is null.");
		}
	}
	
	@Override
	public final void onHeightChanged(int height) {
		super.onHeightChanged(height);
		
		// A height change updates the stack's web view margins, so setNavigationStack must run
		// before the first height change.
		navigationStack.updateWebViewMargins();
	}
	
	public final void updatePageProgressInfo(String currentUrl, String analyticsID, boolean firstPage, boolean lastPage, int depth) {
		if (webView != null) {
			webView.getEventCallHelper().sendPageProgressInfo(currentUrl, analyticsID, firstPage, lastPage, depth);
		} else {
			Log.e(tag3, "prepareSGEventUpdatePageProgressInfo/SGWebView of SGNavigationBarContainer is null.");
		}
	}
	

	/**
	 *  Sends the navigation items to the web view of the navigation bar.
	 */
	public final void updateNavigationBar(JSONArray navigationItems) {
		// The check covers the items, not the web view. Null items are logged and dropped.
		if (navigationItems != null) {
			webView.getEventCallHelper().sendNavigationUpdate(navigationItems);
		} else {
			Log.e(tag3, "updateNavigationBar/SGWebView of SGNavigationBarContainer is null.");
		}
	}

	/**
	 *  Notifies the web view of the navigation bar that a page load finished.
	 */
	public final void notifyPageLoadFinished() {
		webView.getEventCallHelper().sendPageLoadFinished(true, false);
	}

	/**
	 *  Notifies the web view of the navigation bar that a page load failed.
	 */
	public final void notifyPageLoadFailed() {
		webView.getEventCallHelper().sendPageLoadFailed(true, false);
	}

	/**
	 * Notifies the web view of the navigation bar that a page load was aborted.
	 */
	public final void notifyPageLoadAborted() {
		webView.getEventCallHelper().sendPageLoadAborted(true, false);
	}

	/**
	 *  Notifies the web view of the navigation bar that the page progress begins.
	 */
	public final void beginPageProgress() {
		if (webView != null) {
			webView.getEventCallHelper().sendBeginPageProgress();
		} else {
			Log.e(tag3, "prepareSGEventBeginPageProgress/SGWebView of SGNavigationBarContainer is null.");
		}
	}

	/**
	 * Notifies the web view of the navigation bar that the page progress ended.
	 */
	public final void endPageProgress() {
		if (webView != null) {
			webView.getEventCallHelper().sendEndPageProgress();
		} else {
			Log.e(tag3, "prepareSGEventEndPageProgress/SGWebView of SGNavigationBarContainer is null.");
		}
	}
	
	public void setNavigationStack(NavigationStackApi navigationStack) {
		this.navigationStack = navigationStack;
	}
	
}
