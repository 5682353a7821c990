package com.telbero.android.lib.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.common.ActivityHost;
import com.telbero.android.lib.common.MonitorKeys;
import com.telbero.android.lib.controller.listener.CloseViewListener;
import com.telbero.android.lib.controller.listener.MessageListener;
import com.telbero.android.lib.controller.listener.PageLifecycleListener;
import com.telbero.android.lib.controller.monitor.tasks.ResourceMonitorTask;
import com.telbero.android.lib.controller.bridge.WebViewBridge;
import com.telbero.android.lib.controller.display.DensityConverter;
import com.telbero.android.lib.controller.webview.SGJavascriptInterface;
import com.telbero.android.lib.controller.webview.url.UrlHistory;
import com.telbero.android.lib.controller.webview.url.UrlTracker;
import com.telbero.android.lib.controller.webview.event.EventCallHelper;
import com.telbero.android.lib.controller.webview.js.JavascriptCallHelper;
import com.telbero.android.lib.controller.webview.js.WebViewStateListener;
import com.telbero.android.lib.controller.webview.js.BackgroundColorListener;
import com.telbero.android.lib.controller.webview.js.listener.MainContentMarginListener;
import com.telbero.android.lib.controller.webview.js.listener.WebViewHeightListener;
import com.telbero.android.lib.controller.webview.navigation.NavigationHistory;
import com.telbero.android.lib.util.CommandValidator;
import com.telbero.android.lib.util.DeviceInfo;
import com.telbero.android.lib.util.SourceUtil;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * A WebView that also serves as the bridge and state listener for page JavaScript. Listener lists
 * are guarded by this instance's lock.
 */
@SuppressLint("NewApi")
public class SGWebView extends WebView implements ActivityHost, WebViewBridge, WebViewStateListener {

    /**
     * This must be set before refreshActualContent or deallocate, which dereference it directly.
     */
    public SGActivityAbstract activity;

    /**
     * Simple counter for the unique id of a SG web view. Every time a new
     * SG web view is created on the heap, it takes the content of the counter as
     * the basis for it's internal unique id and the counter gets incremented.
     */
    private static int instanceCounter = 1;

    private String identifier;


    /**
     * Identifier of the page shown in this web view.
     */
    private String pageIdentifier;

    /**
     * Type of the web view.
     */
    private String webViewType;

    /**
     * This flag stores if this web view contains cached content or not.
     */
    private boolean cached;

    /**
     * The emulated navigation stack target id defines which navigation stack at which
     * position this web view belongs to.
     */
    private String navigationStackTarget = null;

    /**
     * Log tag, the simple class name of this web view.
     */
    private String logTag = getClass().getSimpleName();

    /**
     * A set of all page listeners, that got attached to this SGWebView.
     */
    private ArrayList<PageLifecycleListener> pageListeners = new ArrayList<PageLifecycleListener>();

    /**
     * A set of all message listeners, that got attached to this SGWebView.
     */
    private ArrayList<MessageListener> messageListeners = new ArrayList<MessageListener>();

    /**
     * Helper to call javascript methods.
     */
    public JavascriptCallHelper javascriptCallHelper;

    /**
     * Helper to handle and trigger events on SG js
     */
    public EventCallHelper eventCallHelper;

    /**
     * The current height of the web view in density pixels.
     */
    private int height = -1;

    /**
     * The current width of the web view in density pixels.
     */
    private int width;

    /**
     * Part of getWebViewIdentifier and the input for refreshActualContent.
     */
    private String source;

    /**
     * Only setBaseUrl writes this field.
     */
    private String baseUrl;

    /**
     * Boolean indicating if the javascript-lib is defined within the created web views.
     */
    private Boolean libIsDefined = null;

    /**
     * JavaScript interface of this web view.
     */
    public SGJavascriptInterface javascriptInterface;

    /**
     * This must be assigned before canGoBack, goBack or getNativeHistorySize, which dereference
     * it.
     */
    public NavigationHistory navigationHistory;

    /**
     * loadUrl and loadDataWithBaseURL dereference this, so it must be set before any load.
     */
    public UrlHistory urlHistory;

    public UrlTracker mUrlTracker;

    public CloseViewListener closeViewListener;

    /**
     * Offset by which the canvas is translated when drawing, see {@link #draw(Canvas)}.
     */
    private int canvasHeight;

    /**
     * Defines if a custom canvas-height should be used
     */
    private boolean useCanvasHeight = false;

    /**
     * Optional. Every use is null-checked.
     */
    private MainContentMarginListener marginListener;

    private BackgroundColorListener backgroundColorListener;

    private WebViewHeightListener heightListener;

    /**
     * OnglobalLayout listener for the SG web view
     */
    protected final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new WebViewLayoutListener(this);

    /**
     * Flags whether this web view has been deallocated.
     */
    public boolean deallocated = false;

    /**
     * The density of the current device
     */
    private int density;

    /**
     * The unique instance id of every web view.
     */
    private long uniqueId;

    /**
     * Delegates so density, overscroll mode and the unique id are set in one place.
     */
    public SGWebView(final Context context) {
        this(context, null);
    }

    public SGWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Read once; the view keeps this density for its lifetime.
        this.density = DeviceInfo.getDensityDpi();

        // Skipped in the layout editor. setOverScrollMode needs API 9.
        if (!isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // generate the next unique web view id
        this.uniqueId = instanceCounter++;
    }

    /**
     * This constructor mirrors the two-argument one and must be kept in sync with it.
     */
    public SGWebView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.density = DeviceInfo.getDensityDpi();

        if (!isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // generate the next unique web view id
        this.uniqueId = instanceCounter++;
    }

    /**
     * Clears the page listeners attached to this web view.
     */
    private synchronized void clearPageListeners() {
        // Uses the same lock as the notify loops, so a clear never runs mid-iteration on another
        // thread.
        this.pageListeners.clear();
    }

    /**
     * Clears the message listeners attached to this web view.
     */
    private synchronized void clearMessageListeners() {
        this.messageListeners.clear();
    }

    /**
     * No-op until a margin listener is set.
     */
    private void updateWebViewMargins() {
        if (marginListener != null) {
            marginListener.setWebViewMargins();
        }
    }

    /**
     * Remove GlobalLayoutListener
     */
    public final void removeGlobalLayoutListener() {

        // The isAlive check is needed because ViewTreeObserver throws IllegalStateException when
        // used after it is no longer alive.
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();

        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            // removeOnGlobalLayoutListener exists from API 16. Older devices only have the
            // deprecated name.
            if (DeviceInfo.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
            } else {
                //noinspection deprecation
                viewTreeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
            }
        }
    }

    /**
     * Listeners must not add or remove listeners on this view from inside a callback. The lock is
     * reentrant, so the ArrayList would throw ConcurrentModificationException.
     */
    public final synchronized void notifyProgressChanged(float progress) {
        for (MessageListener listener : this.messageListeners) {
            listener.onProgress(progress);
        }
    }

    @Override
    public final void setHeight(final int height) {
        setWebViewHeight(height);
    }

    /**
     * Adds a new page listener to this web view. Null values are ignored.
     *
     * @param listener
     */
    public final synchronized void addPageListener(final PageLifecycleListener listener) {
        // Duplicates are allowed, and a listener added twice is notified twice.
        if (listener != null) {
            pageListeners.add(listener);
        }
    }

    /**
     * Adds a new message listener to this web view. Null values are ignored.
     *
     * @param listener
     */
    public final synchronized void addMessageListener(final MessageListener listener) {
        if (listener != null) {
            messageListeners.add(listener);
        }
    }

    /**
     * Passes the background color of the web page to the background color listener.
     *
     * @param backgroundColor The color of the web page.
     */
    @Override
    public final void setBackgroundColor(final String backgroundColor) {
        // The colour string is passed unchanged and dropped when no listener is set.
        if (backgroundColorListener != null) {
            backgroundColorListener.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Handles an event; does nothing here.
     */
    public void handleEvent(final String event, final String sendData, final String callbackId,
                            final JSONObject params, final JSONObject callbacks,
                            final boolean useLifetime) {
    }

    /**
     * Checks if the lib is defined
     *
     * @param isDefined The indication from the webapp
     */
    @Override
    public final void onLibStateChanged(boolean isDefined) {
        // The flag is stored before margins update. A defined lib only marks the page finished on
        // the event helper. An undefined one only notifies page listeners.
        setLibIsDefined(isDefined);
        updateWebViewMargins();

        if (isDefined) {
            setOnPageFinishedAsCalled();
        } else {
            notifyPageListeners();
        }
    }

    /**
     * Helper method to trigger a page event on all page listeners.
     */
    public final synchronized void notifyPageListeners() {
        for (PageLifecycleListener listener : new ArrayList<PageLifecycleListener>(this.pageListeners)) {
            listener.onPageFinished(this);
        }
    }

    @Override
    public final void setWidth(final int width) {
        setWebViewWidth(width);
    }

    /**
     * Removes the specified page listener from this web view.
     *
     * @param listener
     */
    public final synchronized void removePageListener(final PageLifecycleListener listener) {
        // ArrayList.remove drops only the first occurrence, so a listener added twice stays
        // registered once.
        if (listener != null) {
            this.pageListeners.remove(listener);
        }
    }

    @Override
    public void onMessageReceived(final String message) {
        // Not implemented
    }

    public void onStateChanged(boolean isDefined) {
        // Not implemented
    }


    /**
     * Returns the unique identifier of this web view which consists of
     * the webview id and its current source string.
     *
     * @return This method returns the unique identifier of this web view.
     */
    public String getWebViewIdentifier() {
        // An unset source yields text like "7/null".
        return this.uniqueId + "/" + this.source;
    }

    /**
     * If the web view was created with a source string this string can be used to
     * refresh the actual content of the page.
     */
    public final void refreshActualContent() {
        // Nothing is reloaded when the source fails validation.
        if (!CommandValidator.isValid(this.source)) {
            Log.w(logTag, "refreshActualContent / can not refresh page, sgCommand is not valid.");
            return;
        }

        // For API sources, the cache entry keyed by the scheme-less source is removed before the
        // controller reloads it.
        if (SourceUtil.isApiUrl(this.source)) {
            String strippedCmd = SourceUtil.stripScheme(this.source);
            activity.getCacheManager().removeEntry(strippedCmd);
            activity.controllerFactory.webViewBridge.reload(this, this.source);
        } else if (getUrl() != null && !getUrl().equalsIgnoreCase("about:blank")) {
            // The current page is reloaded unless there is none or it is about:blank, in which
            // case the original source is loaded.
            loadUrl(getUrl());
        } else {
            loadUrl(this.source);
        }
    }

    /**
     * Helper method to pass a message to all message listeners.
     *
     * @param url
     */
    public final synchronized void notifyMessageListeners(String url) {
        for (MessageListener listener : messageListeners) {
            listener.onPageFinished(url);
        }
    }

    /**
     * Helper method to pass a message and the navigation flags to all message listeners.
     *
     * @param url
     */
    public final synchronized void notifyMessageFlags(String url, boolean canGoBack,
                                                      boolean canGoForward) {
        for (MessageListener listener : messageListeners) {
            listener.onPageStarted(url, canGoBack, canGoForward);
        }
    }

    @Override
    public boolean canGoBack() {
        // Back availability comes from the native navigation history, not from the WebView's own
        // history.
        return navigationHistory.canGoBack();
    }


    /**
     * Teardown order: hand off to the resource monitor, unregister from manager and registry, drop
     * all listeners, detach the layout listener, queue UI cleanup, then start the destroy timer.
     * The deallocated flag stays false until the timer finishes about 3000 ms later, so
     * loadDataWithBaseURL still loads during that window.
     */
    public final void deallocate() {
        // hand this web view to the resource monitor
        AppControllers.taskManager.addTask("sgResourceMonitor",
                new ResourceMonitorTask(this, MonitorKeys.REMOVE));

        // unregister the web view from the web view manager
        AppControllers.getCurrentActivity().controllerFactory.eventController.unregisterView(this);

        // remove the web view from the list in the web view registry
        activity.controllerFactory.webViewLoader.webViews.remove(getUniqueId());

        // After clearing, notify calls reach no listener.
        clearPageListeners();
        clearMessageListeners();

        removeGlobalLayoutListener();

        // run the cleanup task on the UI thread
        activity.runOnUiThread(new WebViewUiTask(this));

        // flag the web view as deallocated and destroy it after a delay
        new WebViewDestroyTimer(this, 3000, 3001).start();
    }

    @Override
    public void draw(Canvas canvas) {
        // Every drawn pixel is shifted down by canvasHeight, or up if negative, but only after
        // setCanvasHeight has been called.
        if (this.useCanvasHeight) {
            canvas.translate(0, canvasHeight);
        }
        super.draw(canvas);
    }

    /**
     * Returns the base url for this web view.
     *
     * @return The baseUrl of this SG WebView.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Returns true if the content of the web view is cached or not.
     *
     * @return <code>true</code> if the web view content is cached, <code>false</code> otherwise.
     */
    public boolean getCached() {
        return cached;
    }

    /**
     * Returns {@link #eventCallHelper} of this SG WebView.
     *
     * @return The eventCallHelper of this SG WebView.
     */
    public EventCallHelper getEventCallHelper() {
        return eventCallHelper;
    }

    /**
     * Returns the identifier specified in {@link #setIdentifier(String)}.
     *
     * @return The {@link #identifier} of this SG WebView.
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Returns {@link #javascriptCallHelper} of this SG WebView.
     *
     * @return The javascriptCallHelper of this SG WebView.
     */
    public JavascriptCallHelper getJavascriptCallHelper() {
        return javascriptCallHelper;
    }

    /**
     * Returns {@link #libIsDefined} of this SG WebView.
     *
     * @return The {@link #libIsDefined} of this SG WebView.
     */
    public Boolean getLibIsDefined() {
        return libIsDefined;
    }

    /**
     * Returns the size native history stack of this SG WebView.
     *
     * @return The size native history stack of this SG WebView.
     */
    public int getNativeHistorySize() {
        return navigationHistory.size();
    }

    /**
     * Returns the sgCommand of the navigation stack that this web view is represented on.
     *
     * @return the sgCommand that identifies this pages navigation stack
     */
    public String getNavigationStackTarget() {
        return this.navigationStackTarget;
    }

    /**
     * Returns {@link #pageIdentifier} of this SG WebView.
     *
     * @return The {@link #pageIdentifier} of this SG WebView.
     */
    public String getPageIdentifier() {
        return pageIdentifier;
    }

    /**
     * Returns the unique instance id of this sg webView.
     */
    public long getUniqueId() {
        return uniqueId;
    }

    /**
     * Returns the unique instance id of this SG WebView as string.
     *
     * @return The unique instance id of this SG WebView as string.
     */
    public String getUniqueIdAsString() {
        return String.valueOf(uniqueId);
    }

    /**
     * Returns {@link #webViewType} of this SG WebView.
     *
     * @return The {@link #webViewType} of this SG WebView.
     */
    public String getWebViewType() {
        return webViewType;
    }

    /**
     * Both stacks are popped together so the native history and the WebView stay in step.
     */
    @Override
    public void goBack() {
        // Pop the native navigation stack.
        navigationHistory.goBack();

        // Web view goBack.
        super.goBack();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void loadDataWithBaseURL(String sgBaseUrl, final String data, final String mimeType,
                                    final String encoding, final String historyUrl) {
        // After deallocation nothing is loaded or recorded, but the event helper is still reset
        // below.
        if (!this.deallocated) {
            new StringBuilder("loadDataWithBaseURL baseUrl: ").append(sgBaseUrl).append(", and historyUrl: ").append(historyUrl);
            // The base URL becomes both a history entry and the history's current base. The
            // baseUrl field is not touched.
            this.urlHistory.addUrl(sgBaseUrl);
            this.urlHistory.baseUrl = sgBaseUrl;
            super.loadDataWithBaseURL(sgBaseUrl, data, mimeType, encoding, historyUrl);
        } else {
            Log.w(logTag, "loadDataWithBaseURL/webview is mIsDeAllocated, can not load content with baseUrl: " + sgBaseUrl);
        }
        // Reset runs whether or not the content was loaded.
        this.eventCallHelper.reset();
    }

    @Override
    public void loadUrl(String url) {
        // Unlike loadDataWithBaseURL, this loads regardless of the deallocated flag.
        this.eventCallHelper.reset();
        this.urlHistory.loading = true;
        this.urlHistory.addUrl(url);
        super.loadUrl(url);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // ignore focus requests for nested web views
        if (!(focused instanceof WebView)) {
            // Focus requests coming from a nested WebView are not passed up the view hierarchy.
            super.requestChildFocus(child, focused);
        }
    }

    /**
     * Sets the base url for this SG WebView
     *
     * @param baseUrl The baseUrl of this SG WebView.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Set the {@link #cached} value of this web view.
     *
     * @param cached The {@link #cached} value of this web view.
     */
    public void setCached(boolean cached) {
        this.cached = cached;
    }

    /**
     * Sets the canvas height and enables its use. Also see the
     * description of {@link #canvasHeight}.
     *
     * @param canvasHeight the offset used when drawing the canvas
     */
    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
        // Once enabled, the offset is never switched off. Passing 0 neutralises it.
        this.useCanvasHeight = true;
    }

    /**
     * Sets the close view listener of this web view.
     *
     * @param listener
     */
    public void setCloseViewListener(CloseViewListener listener) {
        this.closeViewListener = listener;
    }

    /**
     * Sets the identifier for the web view.
     *
     * @param identifier The identifier of this web view.
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Sets the layer type to {@link View#LAYER_TYPE_NONE}.
     */
    public void setLayerType() {
        setLayerType(View.LAYER_TYPE_NONE);
    }

    /**
     * Sets the layer type of this sg webView.
     *
     * @param layerType This is the layer type to set.
     */
    public void setLayerType(int layerType) {
        // Only the three View layer types are applied, always with a null Paint. Any other value
        // is logged and ignored.
        switch (layerType) {
            case View.LAYER_TYPE_NONE:
                new StringBuilder("setLayerType() for sgWebView with id: '").append(getUniqueId()).append("' to none...");
                setLayerType(layerType, null);
                break;
            case View.LAYER_TYPE_SOFTWARE:
                new StringBuilder("setLayerType() for sgWebView with id: '").append(getUniqueId()).append("' to software...");
                setLayerType(layerType, null);
                break;
            case View.LAYER_TYPE_HARDWARE:
                new StringBuilder("setLayerType() for sgWebView with id: '").append(getUniqueId()).append("' to hardware...");
                setLayerType(layerType, null);
                break;
            default:
                Log.w(logTag, "setLayerType() for sgWebView with id: '" + getUniqueId() + "' is not given...");
                break;
        }
    }

    /**
     * Sets the internal {@link #libIsDefined} boolean of this SG WebView.
     *
     * @param libIsDefined The {@link #libIsDefined} value of the SG WebView.
     */
    public void setLibIsDefined(Boolean libIsDefined) {
        new StringBuilder("setLibIsDefined: ").append(libIsDefined);
        this.libIsDefined = libIsDefined;
    }

    /**
     * Sets the navigation bar params of the sg native web view.
     *
     * @param title  The title of the navigation bar.
     * @param params The navigation bar params.
     */
    public void setNavigationBarParams(String title, JSONObject params) {
        // leave empty here
    }

    /**
     * Flags the web view with the sgCommand of the navigation stack that this web view is
     * represented on.
     *
     * @param stackTarget
     */
    public void setNavigationStackTarget(String stackTarget) {
        this.navigationStackTarget = stackTarget;
    }

    /**
     * Tells the event call helper that the page has finished.
     */
    public void setOnPageFinishedAsCalled() {
        // eventCallHelper must be assigned before this is called.
        eventCallHelper.pageFinished();
    }

    /**
     * Sets the {@link #pageIdentifier} of a SG WebView.
     *
     * @param pageIdentifier {@link #pageIdentifier}
     */
    public void setPageIdentifier(String pageIdentifier) {
        this.pageIdentifier = pageIdentifier;
    }

    /**
     * Sets the listener for a changed margin.
     *
     * @param listener The webview listener.
     */
    public void setSgMainContentMarginListener(MainContentMarginListener listener) {
        this.marginListener = listener;
    }

    /**
     * Sets the listener for a changed webview height.
     *
     * @param listener The webview listener.
     */
    public void setSgWebViewHeightListener(WebViewHeightListener listener) {
        this.heightListener = listener;
    }

    /**
     * @param source {@link #source}
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * @return {@link #source}
     */
    public String getSource() {
        return source;
    }

    /**
     * Sets view properties by the given map.
     *
     * @param options The view options of the sg native web view.
     */
    @Deprecated
    public void setViewProperties(Map<String, Object> options) {
        // Only the "backgroundMenuWidth" key is handled. Other keys are ignored.
        for (String key : options.keySet()) {
            if (key.equals("backgroundMenuWidth")) {
                // The value must be boxed as a Double. An Integer throws ClassCastException and
                // null throws NullPointerException. Fractions are truncated, e.g. 12.7 becomes 12.
                final int menuWidth = (int) (double) options.get(key);
                setWebViewWidth(menuWidth);

                // The status bar height resource lookup yields 0 when the resource is absent,
                // giving a top margin of 0.
                int heightResourceId = getResources().getIdentifier("status_bar_height",
                        "dimen", "android");

                int top = DensityConverter.convert(
                        (float) (heightResourceId > 0 ? getResources().getDimensionPixelSize(heightResourceId) : 0),
                        (float) this.density);

                int left = 0;

                eventCallHelper.setMargins(left, top, 0, 0);
            }
        }
    }

    /**
     * With fireEvent false, only the visibility changes: no layout listener, focus or show/hide
     * event.
     */
    public void setVisibility(int visibility, boolean fireEvent) {
        if (fireEvent) {
            ViewTreeObserver viewTreeObserver = getViewTreeObserver();

            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
            }
        } else {
            super.setVisibility(visibility);
            return;
        }

        requestFocus();

        // fire the shown/hidden event matching the new visibility
        if (visibility == View.VISIBLE) {
            // Show or hide fires before the visibility actually changes. Values other than the
            // three constants fire no event.
            eventCallHelper.show(true, false);
        } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
            eventCallHelper.hide(true, false);
        }
        super.setVisibility(visibility);
    }

    /**
     * Sets the listener for a changed background color of the webview.
     *
     * @param listener The webview listener.
     */
    public void setWebViewBackgroundColorListener(BackgroundColorListener listener) {
        this.backgroundColorListener = listener;
    }

    /**
     * Converts the given height and applies it to this web view and its parent.
     *
     * @param newHeight
     */
    public void setWebViewHeight(int newHeight) {
        // A RuntimeException, such as null layout params before the view is attached or a parent
        // that is not a ViewGroup, is logged and swallowed. If it happens after the view's own
        // params are set, the parent keeps its old height.
        try {
            int convertedHeight = DensityConverter.convert(newHeight, this.density);

            new StringBuilder("newHeight in density pixel:").append(newHeight);

            // 0 is accepted as a valid value
            if (convertedHeight < 0) {
                Log.w(logTag, "newHeight is invalid < 0");
                return;
            }

            new StringBuilder("call notifyContainerForReceivedHeight with height: ").append(newHeight);

            if (heightListener != null) {
                // The listener receives the raw, unconverted value, while the layout receives the
                // converted one.
                heightListener.onHeightChanged(newHeight);
            }

            // Set updated margins to WebView.
            updateWebViewMargins();

            // Height is applied even when it equals the current value.
            height = convertedHeight;
            new StringBuilder("=> set new webView height: ").append(height);

            this.getLayoutParams().height = height;
            this.requestLayout();

            ViewGroup parent = ((ViewGroup) getParent());
            if (null != parent) {
                // The parent is resized to the same height so the container follows the web view.
                parent.getLayoutParams().height = height;
                parent.requestLayout();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.w(logTag, "error setting new webView height: " + e.getMessage());
        }
    }

    /**
     * Sets the {@link #webViewType} of this web view.
     *
     * @param sgWebViewType The type of this web view.
     */
    public void setWebViewType(String sgWebViewType) {
        this.webViewType = sgWebViewType;
    }

    /**
     * Converts the given width and applies it to this web view and its parent if it changed.
     *
     * @param newWidth
     */
    public void setWebViewWidth(int newWidth) {
        try {
            new StringBuilder("newWidth in absolute pixel:").append(newWidth);
            newWidth = DensityConverter.convert(newWidth, this.density);
            new StringBuilder("newWidth in density pixel:").append(newWidth);

            // 0 is accepted as a valid value
            if (newWidth < 0) {
                Log.w(logTag, "newWidth is invalid < 0");
                return;
            }

            // Width starts at 0, so a first converted width of 0 changes nothing. An unchanged
            // width skips layout entirely, whereas height is reapplied every time.
            if (newWidth != width) {
                // new width seems to be valid - apply it!
                width = newWidth;
                new StringBuilder("=> set new webView width: ").append(width);

                this.getLayoutParams().width = width;
                this.requestLayout();

                ViewGroup parent = ((ViewGroup) getParent());
                if (null != parent) {
                    parent.getLayoutParams().width = width;
                    parent.requestLayout();
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.w(logTag, "error setting new webView width: " + e.getMessage());
        }
    }
}
