/*
 * Picks the url a web view loads for a source: an API source is mapped onto the configured server
 * url, and anything else is loaded as given. load stores the original source on the web view
 * before loading, and reload just runs load again.
 */
package com.telbero.android.lib.controller.webview;

import com.telbero.android.lib.util.AppConfig;
import com.telbero.android.lib.util.SourceUtil;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Loads a source into a web view. An API source ({@code sgapi:path}) is served by the API server,
 * so it is loaded from the server url ({@link AppConfig#serverScript}) with the path appended.
 */
public final class WebViewBridge {

    public String logTag = getClass().getSimpleName();

    public void load(SGWebView webView, String src) {
        // The source is stored in its original form, before any mapping to the server url.
        webView.setSource(src);
        webView.loadUrl(SourceUtil.isApiUrl(src) ? toServerUrl(src) : src);
    }

    /**
     * Loads the source again, e.g. after its cache entry was removed.
     */
    public void reload(SGWebView webView, String src) {
        load(webView, src);
    }

    /**
     * The server url of an API source: "sgapi:/home" with the server "http://host/app/" gives
     * "http://host/app/home".
     */
    static String toServerUrl(String src) {
        // Leading slashes are dropped so exactly one slash joins server and path. With a null
        // server the result is just the path after a slash, e.g. "sgapi:/home" gives "/home".
        String path = SourceUtil.stripScheme(src).replaceFirst("^/+", "");
        String server = AppConfig.serverScript != null ? AppConfig.serverScript : "";
        return server.endsWith("/") ? server + path : server + "/" + path;
    }
}
