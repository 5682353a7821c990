/*
 * Configures a web view for the library: JavaScript and DOM storage on, cache bypassed when
 * AppConfig.ignoreCache is set, and an optional layer type from preferences. It then attaches the
 * JavaScript interface and the clients. Their callbacks record history on page start, flush queued
 * JavaScript calls and notify listeners on page finish, report each loaded resource and forward
 * progress. release writes the cookie store to persistent storage.
 */
package com.telbero.android.lib.controller.webview;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.util.AppConfig;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Installs a web view's settings, its WebViewClient and WebChromeClient and its JavaScript
 * interface, so that page start, page finish, progress and the page's calls reach the web view's
 * listeners.
 */
public final class WebViewSetup {

    public void setup(final SGWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (AppConfig.ignoreCache) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // the layer type chosen in the server config dialog
        if (AppControllers.preferenceController != null) {
            // -1 is the default when no layer type was saved, and it leaves the web view's layer
            // type untouched.
            int layerType = AppControllers.preferenceController.getInt("layer_type", -1);
            if (layerType != -1) {
                webView.setLayerType(layerType);
            }
        }

        webView.javascriptInterface = new SGJavascriptInterface(webView);
        // The interface object is kept on the web view and also registered under
        // SGJavascriptInterface.NAME, which is the name page script uses to reach it.
        webView.addJavascriptInterface(webView.javascriptInterface, SGJavascriptInterface.NAME);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // addUrl ignores a url equal to the current top, so a reload does not grow the
                // history.
                webView.urlHistory.addUrl(url);
                webView.notifyMessageFlags(url, webView.canGoBack(), view.canGoForward());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webView.urlHistory.loading = false;
                // Flushing marks the page as loaded and sends every call queued while it loaded;
                // until then JavascriptCallHelper only queues.
                webView.getJavascriptCallHelper().flush();
                webView.notifyMessageListeners(url);
                webView.notifyPageListeners();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                webView.activity.controllerFactory.resourceMonitorController.resourceLoaded(webView, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebChromeClient reports 0 to 100, and the listeners get a fraction, e.g. 45
                // becomes 0.45.
                webView.notifyProgressChanged(newProgress / 100f);
            }
        });
    }

    /**
     * Writes the web views' cookies to storage when the activity goes.
     */
    public void release() {
        CookieManager.getInstance().flush();
    }
}
