/*
 * Listens for a single global layout pass and then redraws the web view it was given.
 */
package com.telbero.android.lib.view.custom;

import android.view.ViewTreeObserver;

/**
 * Runs once on the layout that follows {@link SGWebView#setVisibility(int, boolean)}: it removes
 * itself and redraws the web view in its new layout.
 */
final class WebViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final SGWebView webView;

    WebViewLayoutListener(SGWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so it fires only once; otherwise every later layout
        // pass would redraw the web view again.
        webView.removeGlobalLayoutListener();
        webView.invalidate();
    }
}
