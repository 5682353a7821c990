/*
 * Prepares each web view of an activity before it loads. It attaches the owning activity, new
 * JavaScript and event helpers, one shared history object, the view's role and its source. Then
 * the activity's webViewSetup installs settings and clients. Prepared views are kept by unique id
 * so other code can find them, and preview views can be looked up by source. release only empties
 * the map and leaves the views themselves alone.
 */
package com.telbero.android.lib.controller.webview;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.controller.webview.event.EventCallHelper;
import com.telbero.android.lib.controller.webview.js.JavascriptCallHelper;
import com.telbero.android.lib.controller.webview.url.UrlHistory;
import com.telbero.android.lib.util.SourceUtil;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the web views of an activity and keeps them by their unique id.
 */
public final class WebViewHelper {

    /**
     * The set-up web views by {@link SGWebView#getUniqueId()}.
     */
    public final Map<Long, SGWebView> webViews = new HashMap<Long, SGWebView>();

    /**
     * Gives the web view its activity, helpers, history, type and source, installs its clients
     * and JavaScript interface and registers it. Must run before the web view loads.
     *
     * @param webView the web view
     * @param type    its role, e.g. "content", "navigationBar", "menuBar", "splashScreen"
     * @param src     the source it will show, or null
     * @return the given web view
     */
    public SGWebView setupWebView(SGWebView webView, String type, String src) {
        // The view's own context is used when it is a library activity, otherwise the current
        // activity from AppControllers. The setup step further down reads its controllerFactory,
        // so a null here would throw there.
        webView.activity = webView.getContext() instanceof SGActivityAbstract
                ? (SGActivityAbstract) webView.getContext() : AppControllers.getCurrentActivity();
        webView.javascriptCallHelper = new JavascriptCallHelper(webView);
        webView.eventCallHelper = new EventCallHelper(webView);
        // One UrlHistory object serves as both urlHistory and navigationHistory. Urls recorded on
        // page start are therefore the same entries that back navigation pops.
        UrlHistory history = new UrlHistory();
        webView.urlHistory = history;
        webView.navigationHistory = history;
        webView.setWebViewType(type);
        webView.setSource(src);
        // This runs after the helpers and history are assigned, because the clients it installs
        // use urlHistory and the JavaScript call helper on page events.
        webView.activity.controllerFactory.webViewSetup.setup(webView);
        // Registering a second view with the same unique id replaces the earlier one in the map.
        webViews.put(webView.getUniqueId(), webView);
        return webView;
    }

    public SGWebView getWebView(Long uniqueId) {
        return webViews.get(uniqueId);
    }

    /**
     * The registered web view of type "preview" that shows the given source, without its scheme.
     *
     * @return the preview web view, or null when there is none
     */
    public SGWebView getPreviewWebView(String src) {
        for (SGWebView webView : webViews.values()) {
            // Only the stored source has its scheme stripped before comparing, so the argument
            // must come without a scheme. If several views match, the first in the HashMap's
            // iteration order wins.
            if ("preview".equals(webView.getWebViewType()) && webView.getSource() != null
                    && SourceUtil.stripScheme(webView.getSource()).equals(src)) {
                return webView;
            }
        }
        return null;
    }

    /**
     * Forgets the web views when the activity goes.
     */
    public void release() {
        webViews.clear();
    }
}
