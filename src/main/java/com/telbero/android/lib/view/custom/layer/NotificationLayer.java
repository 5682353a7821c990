/*
 * Shows a web view as an animated notification over an activity, placed and animated according to
 * a mapped layer type. The constructor puts the wrapper below the status bar and moves a web view
 * into it, taken from LayerManager's per-src cache or built fresh for inline content. show()
 * starts loading and prepares the animations, but the layer only appears in onPageFinished, which
 * also starts an optional auto-hide timer. dismiss() animates the layer out, and hide() detaches
 * the web view and stops the timer.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.telbero.android.lib.AnimationResources;
import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.LayoutResources;
import com.telbero.android.lib.controller.LayerManager;
import com.telbero.android.lib.controller.listener.PageLifecycleListener;
import com.telbero.android.lib.util.CommandValidator;
import com.telbero.android.lib.util.SourceUtil;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * Shows a WebView with html content on top of the current view at the specified position.
 */
public final class NotificationLayer extends SGLayer implements PageLifecycleListener {
	private int layerType;
	private String src;
	private String content;
	private JSONObject eventParams;
	private String baseUrl;
	private CountDownTimer autoHideTimer;
	/**
	 * In seconds, as onPageFinished multiplies it by 1000; only values above zero start the
	 * auto-hide timer.
	 */
	private float autoHideDelay = -1;
	/**
	 * Multiplier for the 300 ms base animation duration; values of zero or below fall back to 1.0
	 * in show().
	 */
	private float animationScale = -1;
	private ViewGroup contentWrapper;
	private Animation inAnimation;
	private Animation outAnimation;
	SGWebView webView;


	/**
	 * Instantiates a new notification layer.
	 * 
	 * @param activity
	 *            the activity
	 * @param layerType
	 *            the layer type
	 * @param src
	 *            the src
	 * @param content
	 *            the content
	 * @param eventParams
	 *            the event params
	 * @param baseUrl
	 *            the base url
	 * @param autoHideDelay
	 *            the auto hide delay
	 * @param animationScale
	 *            the animation scale
	 */
	public NotificationLayer(final SGActivityAbstract activity, final int layerType, final String src, final String content,
			final JSONObject eventParams, final String baseUrl, final float autoHideDelay, final float animationScale) {
		super(activity, LayoutResources.sg_layer_notification);

		this.layerType = layerType;
		this.src = src;
		this.content = content;
		this.eventParams = eventParams;
		this.baseUrl = baseUrl;
		this.autoHideDelay = autoHideDelay;
		this.animationScale = animationScale;
		contentWrapper = (ViewGroup) layerView.findViewById(IdResources.rlContentWrapper);
		
		// The top margin comes from the system dimen status_bar_height; when getIdentifier finds
		// no such resource it returns 0, and the margin stays 0.
		final int result = getStatusBarLength(activity);
		setTopMarginAsStatusBarLength(result);
		
		// position the content wrapper for the mapped layer type
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentWrapper.getLayoutParams();
		// The index is layerType - 1, so layerType must be between 1 and the map's length or the
		// lookup throws; mapped 4 also pins to the bottom, 5 to the top.
		switch (LayerTypeSwitchMap.layerTypes[this.layerType - 1]) {
		case 1:
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			break;
		case 2:
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			break;
		case 3:
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			break;
		case 4:
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			break;
		case 5:
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			break;
		default:
			break;
		}
		
		// get webview instance, created once per source
		final LayerManager layerManager = LayerManager.getInstance();
		SGWebView view;
		// Web views are cached by src in LayerManager.webViews, so setup runs once per src; a new
		// one is cached and given LayerManager as its close listener.
		if (src != null) {
			view = layerManager.webViews.get(src);
			if (view == null) {
				view = activity.controllerFactory.webViewLoader.setupWebView(new SGWebView(activity), "notification", src);
				if (!layerManager.webViews.containsKey(src)) {
					layerManager.webViews.put(src, view);
				}
				view.setCloseViewListener(layerManager);
			}
		} else {
			// Inline content gets a web view of its own, which no other layer shares.
			view = activity.controllerFactory.webViewLoader.setupWebView(new SGWebView(activity), "notification", null);
			view.setCloseViewListener(layerManager);
		}
		webView = view;
		
		// add webview to content wrapper view
		if (webView.getParent() != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
		}
		if (webView.getParent() == null) {
			contentWrapper.addView(webView);
		}
	}
	
	private void setTopMarginAsStatusBarLength(int result) {
		((RelativeLayout.LayoutParams) contentWrapper.getLayoutParams()).topMargin = result;
	}
	
	private int getStatusBarLength(final SGActivityAbstract activity) {
		int result = 0;
		final int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	public void show() {
		super.show();
	
		// ShowAnimationListener sets showStarted when the in animation starts, so a later show(),
		// or one on a finishing activity, tears the layer down instead.
		if (showStarted || activity.isFinishing()) {
			hide();
			return;
		}
		
		// add page listener
		if (webView != null) {
			webView.addPageListener(this);
		}
		
		// load url or content
		if (!SourceUtil.isApiUrl(src)) {
			boolean validContentData = true;
			for (String data : new String[] {
				content, baseUrl
			}) {
				if (!CommandValidator.isValid(data)) {
					validContentData = false;
					break;
				}
			}
			if (validContentData) {
				webView.loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8", null);
			} else if (CommandValidator.isValid(src)) {
				webView.loadUrl(src);
			}
		} else {
			activity.controllerFactory.webViewBridge.load(webView, src);
		}

		// set animations for layer type
		double scale = 1.0d;
		// Only a positive animationScale replaces the default 1.0; the field's default of -1 keeps
		// 1.0.
		if (animationScale > 0) {
			scale = animationScale;
			if(scale < 0) {
				scale = 1.0d;
			}
		}
		
		// Uses the same index rule as the constructor; the animations follow the position, so
		// bottom-pinned 4 pushes up in and top-pinned 5 pulls down in.
		switch (LayerTypeSwitchMap.layerTypes[layerType - 1]) {
		case 1:
			inAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.sg_fade_in);
			outAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.sg_fade_out);
			break;
		case 2:
			inAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.sg_slide_in_left);
			outAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.sg_slide_out_right);
			break;
		case 3:
			inAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.sg_pull_down_in);
			outAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.sg_pull_down_out);
			break;
		case 4:
			inAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.sg_push_up_in);
			outAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.sg_pull_down_out);
			break;
        case 5:
            inAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.sg_pull_down_in);
            outAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.sg_push_up_out);
            break;
		default:
			inAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.sg_fade_in);
			outAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.sg_fade_out);
			break;
		}
		// scale the base duration of 300 ms and set animations
		final long animationDuration = (long) (scale * 300.0d);
		// Example: animationScale 1.5 gives 450 ms and animationScale -1 gives 300 ms; all four
		// animations share that duration, and the cast truncates fractions.
		inAnimation.setDuration(animationDuration);
		outAnimation.setDuration(animationDuration);
		showAnimation.setDuration(animationDuration);
		hideAnimation.setDuration(animationDuration);
		inAnimation.setAnimationListener(new ShowAnimationListener(this));
		outAnimation.setAnimationListener(new HideAnimationListener(this));

	}

	@Override
	public void onPageFinished(SGWebView view) {
		// Acts only once show() has built inAnimation, so a page finishing before show() is
		// ignored, and never on a finishing activity.
		if (view != null && inAnimation != null && showAnimation != null && activity != null && !activity.isFinishing()) {

			// send library state
			view.getJavascriptCallHelper().sendLibraryState();

			// send api version
			view.getJavascriptCallHelper().sendApiVersion();
			
			// dispatch the viewWillAppear event
			view.getEventCallHelper().viewWillAppear(true, false);

			// show the current layer
			layerView.setVisibility(View.VISIBLE);
			contentWrapper.startAnimation(inAnimation);
			layerView.startAnimation(showAnimation);

			// check if we have a auto-hide delay > 0 and hide layer after set autoHideDelay
			final boolean hasAutoHideDelay = (autoHideDelay > 0);
			if (hasAutoHideDelay) {
				// Example: autoHideDelay 2.5 gives 2500 ms; the 2501 ms tick interval exceeds the
				// countdown and onTick is empty, so only onFinish matters.
				final long autoHideDelayMs = (long) (autoHideDelay * 1000);
				// Cancelling any earlier timer keeps only one pending dismissal when
				// onPageFinished runs again.
				if (autoHideTimer != null) {
					autoHideTimer.cancel();
					autoHideTimer = null;
				}
				autoHideTimer = new AutoHideTimer(this, autoHideDelayMs, autoHideDelayMs + 1).start();
			}

			// set optional event params
			if (eventParams != null) {
				view.getEventCallHelper().setEventParams(eventParams);
			}
		}
	}
	
	@Override
	public void hide() {
		super.hide();
		if (webView.getParent() != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
		}

		// stop auto hide timer
		if (autoHideTimer != null) {
			// Cancelling keeps AutoHideTimer from calling dismiss() on a layer that is already
			// hidden.
			autoHideTimer.cancel();
			autoHideTimer = null;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// HideAnimationListener sets hideStarted when the out animation starts, so a repeated
		// dismiss() hides at once instead of animating again.
		if (hideStarted || activity.isFinishing()) {
			hide();
			return;
		}

		// inject event
		if (webView != null) {
			webView.getEventCallHelper().viewWillDisappear(true, false);
		}

		// start animation
		if (contentWrapper != null) {
			// Both out animations start together; the listener on outAnimation posts the end task
			// when it finishes.
			contentWrapper.startAnimation(outAnimation);
			layerView.startAnimation(hideAnimation);
		}
	}

	@Override
	public boolean isDismissible() {
		return true;
	}
}
