package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.R;
import com.telbero.android.lib.common.ActivityHost;
import com.telbero.android.lib.controller.listener.CloseViewListener;
import com.telbero.android.lib.controller.listener.PageLifecycleListener;
import com.telbero.android.lib.controller.display.DensityConverter;
import com.telbero.android.lib.controller.webview.js.listener.WebViewHeightListener;
import com.telbero.android.lib.util.DeviceInfo;
import com.telbero.android.lib.util.SourceUtil;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * @category Container
 * 
 * This is a simple webapi container class which holds one simple webapi.
 */

public class SGSimpleWebViewContainer extends RelativeLayout implements ActivityHost, CloseViewListener, 
PageLifecycleListener, WebViewHeightListener{

	protected final String tag = this.getClass().getSimpleName();
	protected Context context;
	protected SGActivityAbstract activity;
	protected SGWebView webView;

	protected ViewGroup loadingWrapper;
	protected TextView loadingText;
	protected boolean showLoading = false;

	protected String sourceUrl;
	
	private boolean isVisible;
	
	private int containerHeight;

	/**
	 * This constructor does not call setIsVisible(false), but the field already defaults to false,
	 * so every container starts hidden.
	 */
	public SGSimpleWebViewContainer(Context context) {
		super(context);
		initialize(context);
	}

	public SGSimpleWebViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
		this.setIsVisible(false);
	}

	public SGSimpleWebViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
		this.setIsVisible(false);
	}

	public SGSimpleWebViewContainer(Context context, boolean showLoading) {
		super(context);
		// Must be set before initialize, which reads it to decide whether the loading view is
		// shown.
		this.showLoading = showLoading;
		initialize(context);
		this.setIsVisible(false);
	}
	
	/**
	 * Inflates the layout and prepares the web view and the loading views.
	 */
	private void initialize(Context context) {
		
		// Make context available in all classes
		this.context = context;
		// For any other context, activity stays null. The loading text and onPageFinished then
		// skip their work, while API loads and animated visibility changes need it set.
		if (context instanceof SGActivityAbstract) {
			this.activity = (SGActivityAbstract) context;
		}

		// Inflate the view from a predefined XML layout
		View.inflate(this.context, R.layout.sg_webview_container_simple, this);
		
		// The layout must contain an SGWebView with id wvMain. The factory may return a different
		// instance, which then replaces the field.
		this.webView = (SGWebView) findViewById(R.id.wvMain);		
		webView.setCloseViewListener(this);
	
	    FrameLayout.LayoutParams webViewLayoutParams = null;
	    int density = DeviceInfo.getDensityDpi();
		
		// sourceUrl is still null here because it is only set in loadFromBundle. Both bar types
		// get a fixed height of 50 dp, converted for the screen density.
		if (this instanceof SGNavigationBarContainer) {
			
			this.webView = AppControllers.getCurrentActivity().controllerFactory.webViewLoader.setupWebView(this.webView, "navigationBar", this.sourceUrl);
						
			webViewLayoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, DensityConverter.dpToPx(50, density)); 
			
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.setSgWebViewHeightListener(this);
			
		} else if (this instanceof SGMenuBarContainer) {
			
			this.webView = AppControllers.getCurrentActivity().controllerFactory.webViewLoader.setupWebView(this.webView, "menuBar", this.sourceUrl);
						
			webViewLayoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, DensityConverter.dpToPx(50, density)); 
			
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.setSgWebViewHeightListener(this);
		}
		
		if (webViewLayoutParams != null) {
			this.setLayoutParams(webViewLayoutParams);
		}

		// Set views
		this.loadingWrapper = (ViewGroup) this.findViewById(R.id.rlLoadingWrapper);
		this.loadingText = (TextView) this.findViewById(R.id.tvLoadingText);
		if (activity != null) {
			this.loadingText.setText(AppControllers.localeHelper.getLocalizedString(R.string.dataIsLoading));
		}
		if (this.showLoading) {
			this.loadingWrapper.setVisibility(View.VISIBLE);
		} else {
			this.loadingWrapper.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Hides the container without animation.
	 */
	@Override
	public final void onCloseView() {
		// -1 hides the container and its web view at once.
		this.animateVisibility(false, -1);
	}
	
	/**
     * Setter to set the specific height of our container. We need this especially to 
     * hide the containers from screen in right time.
     * @param containerHeight 
     */
	@Override
	public void onHeightChanged(int containerHeight) {
		// The stored height only counts while the container is visible; see getContainerHeight.
		this.containerHeight = containerHeight;
	}

	/**
	 * Load a given webapi based on the given custom parameters.
	 * 
	 * @param overlayParams 
	 */
	public final void loadFromBundle(final Bundle overlayParams) {
		// Without a "src" key nothing is loaded and no page listener is added.
		if (overlayParams != null) {
			if (overlayParams.containsKey("src")) {

				this.sourceUrl = overlayParams.getString("src");
				webView.setSource(this.sourceUrl);
				if (this instanceof SGNavigationBarContainer) {
					// A navigation bar web view is identified and routed by "targetTab". Other
					// containers clear their identifier.
					webView.setIdentifier(overlayParams.getString("targetTab"));
					webView.setNavigationStackTarget(overlayParams.getString("targetTab"));
				} else {
					webView.setIdentifier(null);
				}				
				
				if (this.webView != null) {
					this.webView.addPageListener(this);
				}
				
				// API urls go through the activity's api loader, so activity must be set for them.
				if (SourceUtil.isApiUrl(sourceUrl)) {
					this.activity.controllerFactory.webViewBridge.load(this.webView, this.sourceUrl);
				} else {
					this.webView.loadUrl(this.sourceUrl);
				}
			}
		}

	}
	
	/**
	 * Releases the used WebView instance, i.e. frees its memory allocations.
	 */
	public final void releaseWebView() {
		if (this.webView != null) {
			this.webView.deallocate();
			// After this the null-checking methods skip their work, and the rest must not be
			// called.
			this.webView = null;
		}
	}
	
	/**
	 * Animate the container view - show/hide <br/><em>Note:</em> View visibility will not be set
	 * immediately. An animation end listener will take care of setting the view visibility
	 * 
	 * @param visible If <code>true</code> the view will be shown
	 * @param animation Animation resource to use, or -1 to show/hide without animation
	 */
	public final void animateVisibility(final boolean visible, final int animation) {
		// -1 sets visibility at once on the container and its web view. Otherwise the container is
		// made visible first so the animation can be seen, and the listener sets the final state
		// when it ends.
		if (animation == -1) {
			if (visible) {
				this.setVisibility(View.VISIBLE, true);
			} else {
				this.setVisibility(View.GONE, true);
			}
		} else {
			// Load animation from resource
			Animation anim = AnimationUtils.loadAnimation(this.activity, animation);
			anim.setAnimationListener(new VisibilityAnimationListener(this, visible));

			// Set the initial visibility
			this.setVisibility(View.VISIBLE, false);

			// Start the animation with specified resource
			this.startAnimation(anim);
		}
	}
	
	@Override
	public final void onPageFinished(SGWebView webView) {
		// Only this container's own web view counts, and nothing happens while the activity is
		// finishing.
		if (this.activity != null && !this.activity.isFinishing() && webView == this.webView) {
			
			if (this instanceof SGNavigationBarContainer) {
				this.webView.getJavascriptCallHelper().notifyLoaded();
			} else if (this instanceof SGMenuBarContainer) {
				this.webView.getJavascriptCallHelper().notifyLoaded();
				this.webView.getJavascriptCallHelper().notifyMenuBarLoaded();
			}
			
			// The listener is removed after the first finished page, so later loads do not repeat
			// the loaded notifications.
			if (this.webView != null) {
				this.webView.removePageListener(this);
				this.webView.removeGlobalLayoutListener();
			}
			
			webView.setBackgroundColor(Color.TRANSPARENT);			
			
			if (this.loadingWrapper.getVisibility() == View.VISIBLE) {
				this.loadingWrapper.setVisibility(View.GONE);
			}
			webView.setVisibility(View.VISIBLE);
		}
		
	}

	// Getter and setter
	
	public SGWebView getWebView() {
		return webView;
	}
	
	public int getContainerHeight() {
		// A hidden container reports a height of 0, so callers lay out as if it were absent.
		return this.isVisible ? this.containerHeight : 0;
	}
	
	public boolean getIsVisible() {
		return this.isVisible;
	}
	
	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	
	public void setVisibility(int visibility, boolean update) {
		this.setVisibility(visibility);
		if (this.webView != null) {
			this.webView.setVisibility(visibility, update);
		}
	}
}
