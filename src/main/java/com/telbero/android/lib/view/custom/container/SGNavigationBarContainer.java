package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import com.telbero.android.lib.AnimationResources;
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
	private String logTag = this.getClass().getSimpleName();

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
			Log.e(logTag, "prepareSGEventUpdatePageProgress/SGWebView of SGNavigationBarContainer is null.");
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
			Log.e(logTag, "prepareSGEventUpdatePageProgressInfo/SGWebView of SGNavigationBarContainer is null.");
		}
	}
	

	/**
	 *  Sends the navigation items to the web view of the navigation bar.
	 */
	public final void updateNavigationBar(JSONArray navigationItems) {
		if (webView != null) {
			webView.getEventCallHelper().sendNavigationUpdate(navigationItems);
		} else {
			Log.e(logTag, "updateNavigationBar/SGWebView of SGNavigationBarContainer is null.");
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
			Log.e(logTag, "prepareSGEventBeginPageProgress/SGWebView of SGNavigationBarContainer is null.");
		}
	}

	/**
	 * Notifies the web view of the navigation bar that the page progress ended.
	 */
	public final void endPageProgress() {
		if (webView != null) {
			webView.getEventCallHelper().sendEndPageProgress();
		} else {
			Log.e(logTag, "prepareSGEventEndPageProgress/SGWebView of SGNavigationBarContainer is null.");
		}
	}
	
	/**
	 * Notifies the web view of the navigation bar that its stack will appear.
	 */
	public final void show() {
		if (webView != null) {
			webView.getEventCallHelper().viewWillAppear(false, false);
		}
	}

	/**
	 * Notifies the web view of the navigation bar that its stack did appear.
	 */
	public final void hide() {
		if (webView != null) {
			webView.getEventCallHelper().viewDidAppear(false, false);
		}
	}

	/**
	 * Notifies the web view of the navigation bar that its stack will disappear.
	 */
	public final void pause() {
		if (webView != null) {
			webView.getEventCallHelper().viewWillDisappear(false, false);
		}
	}

	/**
	 * Notifies the web view of the navigation bar that its stack did disappear.
	 */
	public final void stop() {
		if (webView != null) {
			webView.getEventCallHelper().viewDidDisappear(false, false);
		}
	}

	/**
	 * Applies the background colour and the visibility of the navigation bar. A duration above
	 * zero fades the bar in or out.
	 */
	public final void setParams(String bgColor, String textColor, boolean translucent, boolean visible, int animationDuration) {
		if (bgColor != null) {
			setBackgroundColor(Color.parseColor(bgColor));
		}
		if (visible != getIsVisible()) {
			setIsVisible(visible);
			if (animationDuration > 0) {
				animateVisibility(visible, visible ? AnimationResources.sg_fade_in : AnimationResources.sg_fade_out);
			} else {
				animateVisibility(visible, -1);
			}
		}
	}

	public void setNavigationStack(NavigationStackApi navigationStack) {
		this.navigationStack = navigationStack;
	}
	
}
