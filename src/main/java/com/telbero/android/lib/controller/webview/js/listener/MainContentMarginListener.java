/*
 * Callback asking for the main content web view's margins to be applied again.
 */
package com.telbero.android.lib.controller.webview.js.listener;

/**
 * Asked to set the margins of the main content web view again.
 */
public interface MainContentMarginListener {

    void setWebViewMargins();
}
