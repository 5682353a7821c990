package com.telbero.android.lib.view.custom.navigationstack;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.AnimationResources;
import com.telbero.android.lib.ColorResources;
import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.LayoutResources;
import com.telbero.android.lib.controller.display.DensityConverter;
import com.telbero.android.lib.controller.listener.MessageListener;
import com.telbero.android.lib.controller.listener.PageLifecycleListener;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.controller.webview.WebViewBridge;
import com.telbero.android.lib.util.DeviceInfo;
import com.telbero.android.lib.util.ParamsUtil;
import com.telbero.android.lib.util.SourceUtil;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.container.SGMenuBarContainer;
import com.telbero.android.lib.view.custom.container.SGSwipeToRefreshContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts one page: a swipe-to-refresh container around the main web view, plus an optional preview
 * web view that covers it until the main page has loaded. The main web view reports its page
 * lifecycle and messages back here.
 */
public class SGPageViewContainer extends SGMainViewContainer implements PageLifecycleListener, MessageListener {
    /**
     * swipe to refresh container
     */
    SGSwipeToRefreshContainer swipeRefreshContainer;
    /**
     * flag "emulateBrowser" from json
     */
    private boolean emulateBrowser;

    /**
     * preview params json object
     */
    private JSONObject previewParams;
    /**
     * preview source url
     */
    private String previewSrc;

    /**
     * Preview web view which is shown while the main web view of this container is loading.
     * On page load it is faded out and replaced by the main web view.
     */
    SGWebView previewWebView;


    /**
     * Uses the runtime class, so subclasses log under their own name.
     */
    private String logTag = this.getClass().getSimpleName();


    public SGPageViewContainer(Context context) {
        super(context);

        // setup views
        setupViews(context);
    }

    public SGPageViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // setup views
        setupViews(context);
    }


    @SuppressWarnings("unused")
    public SGPageViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // setup views
        setupViews(context);
    }

    /**
     * Setup the views of the view-container and prepare them.
     *
     * @param context the context
     */
    private void setupViews(Context context) {
        // set context
        this.context = context;

        // instance content view
        contentView = inflate(this.context, LayoutResources.sg_page_view_container, this);

        // obtains the swipe to refresh container
        swipeRefreshContainer = (SGSwipeToRefreshContainer) contentView.findViewById(IdResources.swipeToRefreshContainer);
        swipeRefreshContainer.setColorSchemeColors(this.context.getResources().getIntArray(ColorResources.swipeRefreshColors));
        swipeRefreshContainer.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshContainer.setClipChildren(false);
        // refreshListener and logTag are field initializers, which run only after super() returns.
        // setupViews must therefore be called from these constructors and not from the superclass
        // constructor, or both fields would still be null.
        swipeRefreshContainer.setOnRefreshListener(refreshListener);

        // obtains the main web view
        webView = (SGMainWebView) findViewById(IdResources.wvPage);
        webView.requestFocus(View.FOCUS_DOWN);
    }

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // reloads the main web view; onPageStarted and onPageFinished finish the refresh cycle
            LocalLogger.info(logTag, "Start refreshing page " + pageSource);
            // A swipe refresh runs as one cycle. onPageStarted sends notifyViewWillAppear, then
            // onPageFinished sends notifyViewDidAppear and stops the spinner.
            webView.reload();
        }
    };


    /**
     * Prepares the webView of the container.
     */
    @Override
    public final void prepareView() {
        // binds the given pageSource to the main webView to get faster access to the page source later on demand
        AppControllers.getCurrentActivity().controllerFactory.webViewLoader.setupWebView(webView, "content", pageSource);
        // set navigation-stack target
        webView.setNavigationStackTarget(navigationStack.getStackName());

        // set emulate browser-mode (zoom controls)
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            // Zoom controls are on only in browser emulation mode.
            settings.setBuiltInZoomControls(emulateBrowser);
        }

        // prepare listeners and callbacks
        webView.setSgMainContentMarginListener(this);
        // Keep these registrations ahead of the load calls below, so that callbacks from this load
        // reach the container.
        webView.setMainContentCommandListener(this);
        webView.setCloseViewListener(this);
        webView.addPageListener(this);
        webView.addMessageListener(this);

        LocalLogger.info(logTag, "openPage src: '" + pageSource + "' emulateBrowser: '" + emulateBrowser + "'", true);

        WebViewBridge webViewBridge = AppControllers.getCurrentActivity().controllerFactory.webViewBridge;
        if (pageSource != null) {
            if (SourceUtil.isApiUrl(pageSource)) {
                // API sources are loaded through WebViewBridge; any other source is loaded
                // directly.
                webViewBridge.load(webView, pageSource);
            } else {
                webView.loadUrl(pageSource);
            }
        } else {
            LocalLogger.warning(webViewBridge.logTag, "Given pageSource is null. Loading blank page.");
            // A null source still gets a page, so the load callbacks still fire.
            webView.loadUrl("about:blank");
        }

        // execute onLoad also for emulate browser
        if (emulateBrowser) {
            // In browser emulation onPageFinished runs right after the load starts, without waiting
            // for it. With no visible preview, the main web view is shown at once.
            onPageFinished(webView);
        }

        // present preview
        if (previewSrc != null) {
            // The preview is looked up by the source without its scheme.
            previewSrc = SourceUtil.stripScheme(previewSrc);
            previewWebView = AppControllers.getCurrentActivity().controllerFactory.webViewLoader.getPreviewWebView(previewSrc);

            // check if preview webView already exists
            if (previewWebView != null) {
                // service call
                previewWebView.getEventCallHelper().setPreviewParams(ParamsUtil.build(previewParams, webView.getCached()));

                // when there is an older parent -> remove view from parent
                if (previewWebView.getParent() != null) {
                    ((ViewGroup) previewWebView.getParent()).removeView(previewWebView);
                }

                // add preview view to content view and make it visible
                ((FrameLayout) contentView).addView(previewWebView);
                // onPageFinished, isTransparent and reload all check this VISIBLE state to decide
                // whether a preview is still shown.
                previewWebView.setVisibility(View.VISIBLE);
            } else {
                LocalLogger.warning(logTag, "PreviewWebView is null. Cannot get for source: " + previewSrc, true);
            }
        } else {
            LocalLogger.warning(logTag, "Cannot add preview view. Given preview source is null.", true);
        }
    }


    /**
     * Call 'onProgress' for current page.
     *
     * @param progress the new progress
     */
    @Override
    public final void onProgress(final float progress) {
        // only iff emulateBrowser - progress will be set
        if (emulateBrowser && navigationStack != null) {
            // Progress reaches the navigation stack only in browser emulation mode.
            navigationStack.setProgress(progress);
        }
    }

    /**
     * Restores the state of the container from the given bundle.
     *
     * @param state Bundle
     */
    @Override
    public final void restoreState(Bundle state) {
        super.restoreState(state);
        if (state != null) {
            previewSrc = state.getString("previewSrc");
            try {
                previewParams = new JSONObject(state.getString("previewParams", "{}"));
                String bar = state.getString("navigationBarParams");
                // An absent key gives an empty object, never null.
                navigationBarParams = bar != null ? new JSONObject(bar) : new JSONObject();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            navigationBarTitle = state.getString("title");
            // Defaults to false when the key is missing.
            emulateBrowser = state.getBoolean("emulateBrowser", false);
        }
    }

    /**
     * Called when webView is fully load.
     */
    @Override
    public final void onPageFinished(final SGWebView webView) {
        // reload() sets resourcesReleased and nulls swipeRefreshContainer. This guard must
        // therefore come before the isRefreshing check below.
        if (!resourcesReleased) {
            LocalLogger.debug(logTag, "onLoad for source: " + pageSource);
            Activity activity = AppControllers.getCurrentActivity();
            if (activity != null && !activity.isFinishing()) {
                // triggers only the reference web view architecture
                if (webView != null && webView.getWebViewType().equalsIgnoreCase("content")) {
                    // check if preview webView is present
                    if (previewWebView != null && previewWebView.getVisibility() == View.VISIBLE) {
                        // fade-out transition animation on the preview content
                        final Activity currentActivity = AppControllers.getCurrentActivity();
                        if (currentActivity != null && !currentActivity.isFinishing()) {
                            Animation fadeOutAnimation = AnimationUtils.loadAnimation(currentActivity, AnimationResources.sg_fade_out);
                            // The listener shows the main web view when the fade starts and hides
                            // the preview when it ends.
                            fadeOutAnimation.setAnimationListener(new PreviewAnimationListener(this));
                            previewWebView.startAnimation(fadeOutAnimation);
                        }
                    }
                    // there is no visible preview webView - set the main webView visible
                    else {
                        LocalLogger.info(logTag, "Present main web view for page: " + pageSource);
                        // This is the container's own field; the parameter above shadows it.
                        if (this.webView != null) {
                            this.webView.setVisibility(View.VISIBLE);
                        }
                    }

                    // when page view container is currently refreshing
                    if (swipeRefreshContainer.isRefreshing()) {
                        // calls notifyViewDidAppear
                        super.notifyViewDidAppear(false, false);
                        // The spinner stops only after notifyViewDidAppear. This pairs with the
                        // notifyViewWillAppear sent in onPageStarted during a refresh.
                        swipeRefreshContainer.setRefreshing(false);

                        // entails the information that this page already is reloaded
                        LocalLogger.info(logTag, "onLoad/refreshPage is finished.", true);
                    }
                }
            } else {
                LocalLogger.error(logTag, "Problem occurred onLoad for page: " + pageSource + " Activity is null or finishing.", true);
            }
        } else {
            LocalLogger.warning(logTag, "OnLoad for source: " + pageSource + " failed. Container resources are already released.");
        }
    }

    @Override
    public final void onPageFinished(final String url) {

        // flush all piled javascript calls
        if (webView != null) {
            // JavaScript calls queued while the page was loading are sent once it has finished.
            webView.getJavascriptCallHelper().flush();
        }

        // updates the page progress info
        if (url != null) {
            LocalLogger.info(logTag, "Call onPageFinished for url: " + url);

            if (emulateBrowser && navigationStack != null) {
                if (webView != null) {
                    String siteTitle = webView.getTitle();
                    LocalLogger.info(logTag, "updatePageProgressInfo with siteTitle: '" + siteTitle + "' and url: '" + url + "'");
                    // Back and forward are reported as the web view's history allows them.
                    navigationStack.updatePageInfo(siteTitle, url, webView.canGoBack(), webView.canGoForward(), super.getMainWebViewNativeHistorySize());
                }
                // Runs even when webView is null, so the startLoading from onPageStarted is always
                // ended.
                navigationStack.stopLoading();
            }
        } else {
            LocalLogger.warning(logTag, "OnPageFinished called with null", true);
        }
    }

    @Override
    public final void forwardNavigationBar(final String method, final String subject, final String endpoint, final JSONObject params, final JSONObject flags, final boolean firstLoad) {
        // navigationStack is not null-checked here, unlike in the other callbacks, and firstLoad
        // is not passed on.
        navigationStack.forwardEvent(this, method, subject, endpoint, params, flags);
    }

    /**
     * Called when webView starts loading a page.
     *
     * @param url      the current loading url.
     * @param canGoBack if this view container can go back.
     */
    @Override
    public final void onPageStarted(final String url, final boolean canGoBack, final boolean canGoForward) {
        // During a swipe refresh the restart of the page counts as the view appearing again.
        LocalLogger.info(logTag, "Call onPageStarted for url: " + url);

        // when page view container is currently refreshing
        if (swipeRefreshContainer != null && swipeRefreshContainer.isRefreshing()) {
            // calls notifyViewWillAppear
            super.notifyViewWillAppear(false, false);
        }

        // only in emulate browser mode
        if (emulateBrowser && navigationStack != null) {
            navigationStack.startLoading();
            // The title is still unknown when loading starts; onPageFinished supplies it.
            navigationStack.updatePageInfo(null, url, canGoBack, canGoForward, super.getMainWebViewNativeHistorySize());
            LocalLogger.info(logTag, "Inform navigation bar onPageStarted for url: " + url, true);
        }
    }

    /**
     * Enables or disables the refresh mechanism.
     *
     * @param enabled enable or disable swipeToRefresh
     */
    @Override
    public final void setRefreshEnabled(boolean enabled) {
        if (swipeRefreshContainer != null) {
            // Does nothing once reload() has released the container.
            swipeRefreshContainer.setEnabled(enabled);
        }
    }

    /**
     * Immediately releases the resources used by the view container.
     */
    @Override
    public final void reload() {
        // Despite its name, this releases the container, and only once. Later calls only log.
        if (!resourcesReleased) {
            // set container to released because in the next steps all resources will be released
            resourcesReleased = true;

            LocalLogger.verbose(logTag, "Call force release view resources for source: " + pageSource);

            if (webView != null) {
                webView.deallocate();
            }

            if (previewWebView != null && previewWebView.getVisibility() == View.VISIBLE) {
                // A preview that is still showing, because its fade has not finished, is told it
                // is hidden.
                previewWebView.getEventCallHelper().hide(true, false);
            }

            // After this, every callback that touches these fields must check resourcesReleased
            // first.
            swipeRefreshContainer = null;
            contentView = null;
        } else {
            LocalLogger.verbose(logTag, "Container resources are already released for source: " + pageSource);
        }
    }

    /**
     * Returns whether this view container is transparent.
     *
     * @return true iff the view container is transparent.
     */
    @Override
    public final boolean isTransparent() {
        // The container counts as transparent exactly while a preview is visible.
        return previewWebView != null && previewWebView.getVisibility() == View.VISIBLE;
    }


    @Override
    public void setWebViewMargins() {
        // The margins are raw values; they are density-converted only where they are applied
        // natively.
        if (!resourcesReleased) {
            // captures navigation bar height
            final int topMargin = navigationStack.getNavigationBarHeight();

            // captures bottom margin: the menu bar's height, 0 before a menu bar is created
            final SGMenuBarContainer menuBar = AppControllers.getCurrentActivity().getMenuBar();
            final int bottomMargin = menuBar != null ? menuBar.getContainerHeight() : 0;

            if (previewWebView != null) {
                applyMargins(previewWebView, 0, topMargin, 0, bottomMargin);
            }
            // webView is not null-checked; this relies on setupViews having set it.
            applyMargins(webView, 0, topMargin, 0, bottomMargin);
        } else {
            LocalLogger.warning(logTag, "Cannot set view margins for page: " + pageSource + " Page resources are already released.", true);
        }
    }

    /**
     * Applies new margins to the given {@link SGWebView} and considers the webView isLibDefined State.
     *
     * @param webView the web view to handle the margins for
     * @param left    the left margin
     * @param top     the top margin
     * @param right   the right margin
     * @param bottom  the bottom margin
     */
    private void applyMargins(SGWebView webView, int left, int top, int right, int bottom) {
        // Tri-state: null means the page has not answered yet, TRUE means the page's JavaScript
        // positions the content, FALSE means the native side shifts the layout.
        final Boolean libIsDefined = webView.getLibIsDefined();
        // when isLibDefined is null than we are waiting for the LibIsDefined JS-Call and
        // do not change the margin now
        if (libIsDefined != null) {
            // when isLibDefined is defined as true js will handle the margins
            if (libIsDefined == Boolean.TRUE) {
                // Only the main web view sits inside the swipe container, so only it gets the
                // canvas adjustment.
                if (webView.equals(this.webView)) {
                    // creates adjustment for swipe refresh layout (needed to handle refresh still correctly)
                    setCanvasPaddingForRefreshLayout(top);
                }
                // The page receives the unconverted values.
                webView.getEventCallHelper().setMargins(left, top, right, bottom);
            } else {
                // alternative scenario if isLibDefined is false we translate the SwipeRefreshLayout because
                // it needs to be above web content
                FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) swipeRefreshContainer.getLayoutParams();
                // In this branch only the top margin is applied; left, right and bottom are
                // ignored.
                if (contentParams != null) {
                    // use margin params
                    contentParams.topMargin = DensityConverter.convert(top, DeviceInfo.getDensityDpi());
                    swipeRefreshContainer.setLayoutParams(contentParams);
                }
            }
        } else {
            LocalLogger.warning(logTag, "IsLibDefined js call not responded yet for page: " + pageSource);
        }
    }

    /**
     * Creates canvas adjustment for webView and swipeRefresh Layout
     *
     * @param nativePadding the top padding before density conversion
     */
    private void setCanvasPaddingForRefreshLayout(int nativePadding) {
        // adapt Y padding (expressed as negative value)
        int convertedPadding = DensityConverter.convert(nativePadding, DeviceInfo.getDensityDpi());
        // The two canvases are shifted by the same amount in opposite directions. A converted
        // padding of 112 gives -112 on the web view and 112 on the swipe container.
        webView.setCanvasHeight(convertedPadding * -1);
        // adapt height value of ptr layout canvas
        swipeRefreshContainer.setCanvasHeight(convertedPadding);
        swipeRefreshContainer.invalidate();
    }


}
