/*
 * Callback reporting the height a page asks its web view to take.
 */
package com.telbero.android.lib.controller.webview.js.listener;

/**
 * Told the height that the page sets for its web view.
 */
public interface WebViewHeightListener {

    void onHeightChanged(int height);
}
