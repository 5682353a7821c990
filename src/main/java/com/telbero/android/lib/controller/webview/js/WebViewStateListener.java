/*
 * Callback reporting whether the page currently has the SG library defined.
 */
package com.telbero.android.lib.controller.webview.js;

/**
 * Told whether the page has defined the SG library.
 */
public interface WebViewStateListener {

    void onLibStateChanged(boolean isDefined);
}
