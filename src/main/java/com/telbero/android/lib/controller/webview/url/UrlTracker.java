package com.telbero.android.lib.controller.webview.url;

/**
 * Type of {@code SGWebView.mUrlTracker}; nothing tracks urls through it yet.
 */
public class UrlTracker {
}
