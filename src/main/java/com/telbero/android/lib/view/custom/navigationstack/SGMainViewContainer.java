package com.telbero.android.lib.view.custom.navigationstack;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.listener.CloseViewListener;
import com.telbero.android.lib.controller.listener.CommandListener;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.controller.navigation.NavigationStackApi;
import com.telbero.android.lib.controller.webview.js.listener.MainContentMarginListener;

import org.json.JSONObject;

/**
 * Holds a SGMainWebView and dispatches the view events to it.
 */
public abstract class SGMainViewContainer extends FrameLayout implements CloseViewListener, CommandListener, MainContentMarginListener {

    /**
     * The notify methods dispatch only while this is non-null and resources are not released.
     * Otherwise they log a warning.
     */
    protected SGMainWebView webView;
    protected String pageSource;
    protected String targetTab;
    protected String navigationBarTitle;
    protected JSONObject navigationBarParams;
    protected View contentView;
    protected Context context;
    protected NavigationStackApi navigationStack;
    private String logTag = getClass().getSimpleName();
    /**
     * Once true, view events are logged instead of being sent to the web view.
     */
    protected boolean resourcesReleased = false;

    /**
     * Instantiates a new sG view container.
     * 
     * @param context
     *            the context
     */
    public SGMainViewContainer(final Context context) {
        super(context);
    }

    /**
     * Instantiates a new sG view container.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public SGMainViewContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new sG view container.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public SGMainViewContainer(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Prepare view.
     */
    public abstract void prepareView();

    /**
     * Restore state.
     * 
     * @param savedInstanceState
     *            the saved instance state of a container
     */
    public void restoreState(final Bundle savedInstanceState) {
        // A null bundle keeps the current values. Keys missing from the bundle set the fields to
        // null.
        if (savedInstanceState != null) {
            pageSource = savedInstanceState.getString("src");
            targetTab = savedInstanceState.getString("targetTab");
        }
    }

    @Override
    public final void setNavigationBarParams(String title, JSONObject params) {
        // null values keep the previous value, so updates can be partial
        navigationBarTitle = (title == null) ? navigationBarTitle : title;
        navigationBarParams = (params == null) ? navigationBarParams : params;
        // setNavigationStack must have been called first, because the stack is used here without a
        // check.
        navigationStack.refreshNavigationBar(this);
    }

    /**
     * Dispatches the viewWillAppear event to the web view.
     * 
     * @param animated
     *            the animated
     * @param shouldUpdateNavigationBar
     *            the should update navigation bar
     */
    public final void notifyViewWillAppear(final boolean animated, final boolean shouldUpdateNavigationBar) {
        // Events are sent only while resources are held and both the web view and its event helper
        // exist.
        if (!resourcesReleased && webView != null && webView.getEventCallHelper() != null) {
            webView.getEventCallHelper().viewWillAppear(animated, shouldUpdateNavigationBar);
            // Focus moves into the appearing web view so that key input reaches the page.
            webView.requestFocus(View.FOCUS_DOWN);
        } else {
            LocalLogger.warning(logTag, "Cannot execute event: viewWillAppear. Resources are released.", true);
        }
    }

    @Override
    public final void onCloseView() {
        // Needs a navigation stack set through setNavigationStack.
        navigationStack.removeFromStack(this);
    }

    /**
     * Dispatches the viewDidAppear event to the web view.
     * 
     * @param animated
     *            the animated
     * @param shouldUpdateNavigationBar
     *            the should update navigation bar
     */
    public final void notifyViewDidAppear(final boolean animated, final boolean shouldUpdateNavigationBar) {
        if (!resourcesReleased && webView != null && webView.getEventCallHelper() != null) {
            webView.getEventCallHelper().viewDidAppear(animated, shouldUpdateNavigationBar);
        } else {
            LocalLogger.warning(logTag, "Cannot execute event: viewDidAppear. Resources are released.", true);
        }
    }

    /**
     * Reload the web view.
     */
    public abstract void reload();

    /**
     * Dispatches the viewWillDisappear event to the web view.
     * 
     * @param animated
     *            the animated
     * @param shouldUpdateNavigationBar
     *            the should update navigation bar
     */
    public final void notifyViewWillDisappear(final boolean animated, final boolean shouldUpdateNavigationBar) {
        if (!resourcesReleased && webView != null && webView.getEventCallHelper() != null) {
            webView.getEventCallHelper().viewWillDisappear(animated, shouldUpdateNavigationBar);
        } else {
            LocalLogger.warning(logTag, "Cannot execute event: viewWillDisappear. Resources are released.", true);
        }
    }

    /**
     * Dispatches the viewDidDisappear event to the web view.
     * 
     * @param animated
     *            the animated
     * @param shouldUpdateNavigationBar
     *            the should update navigation bar
     */
    public final void notifyViewDidDisappear(final boolean animated, final boolean shouldUpdateNavigationBar) {
        if (!resourcesReleased && webView != null && webView.getEventCallHelper() != null) {
            webView.getEventCallHelper().viewDidDisappear(animated, shouldUpdateNavigationBar);
        } else {
            LocalLogger.warning(logTag, "Cannot execute event: viewDidDisappear. Resources are released.", true);
        }
    }
    
    /**
     * Returns, if the main content view is a transparent view.
     * 
     * @return true, if the main content view is transparent
     */
    public abstract boolean isTransparent();

    /**
     * Navigates the web view back in its history, if possible.
     * 
     * @return true, if the web view went back
     */
    public final boolean goBack() {
        // Returns false when the web view has no history, so the caller can handle back itself.
        boolean isWebViewBack = false;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            isWebViewBack = true;
        }
        return isWebViewBack;
    }

    /**
     * Gets the web view of the main content webView.
     * 
     * @return the main web view
     */
    public SGMainWebView getMainWebView() {
        return webView;
    }

    /**
     * Gets the native history size of the main web view, or 1 if no web view is set.
     * 
     * @return the main web view native history size
     */
    protected int getMainWebViewNativeHistorySize() {
        // Counts one entry when no web view is set, so callers never get zero.
        return (webView != null) ? webView.getNativeHistorySize() : 1;
    }

    /**
     * Gets the parameters for the navigation bar.
     * 
     * @return the parameters as JSONObject
     */
    public JSONObject getNavigationBarParams() {
        return navigationBarParams;
    }

    /**
     * Gets the title for the navigation bar.
     * 
     * @return the title
     */
    public String getNavigationBarTitle() {
        return navigationBarTitle;
    }

    /**
     * Gets the page source.
     * 
     * @return the page source
     */
    public String getPageSource() {
        return pageSource;
    }

    /**
     * Sets the navigation stack.
     * 
     * @param navigationStack
     *            the new navigation stack
     */
    public void setNavigationStack(NavigationStackApi navigationStack) {
        this.navigationStack = navigationStack;
    }

    /**
     * @return the navigation stack that holds this container
     */
    public NavigationStackApi getNavigationStack() {
        return navigationStack;
    }

    @Override
    public abstract void setWebViewMargins();
}
