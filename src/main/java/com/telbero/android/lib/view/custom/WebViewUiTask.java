/*
 * Stops the web view's loading and detaches it from its parent, as one step that runs on the main
 * thread.
 */
package com.telbero.android.lib.view.custom;

import android.view.ViewGroup;

/**
 * The main-thread part of {@link SGWebView#deallocate()}: stops loading and takes the web view
 * out of its parent; {@link WebViewDestroyTimer} destroys it later.
 */
final class WebViewUiTask implements Runnable {

    private final SGWebView webView;

    WebViewUiTask(SGWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.stopLoading();
        // A null parent fails the instanceof check, so a web view that is already detached is left
        // alone.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }
}
