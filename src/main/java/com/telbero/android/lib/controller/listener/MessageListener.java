/*
 * Page-load callbacks: load progress, start with back/forward availability, and finish.
 */
package com.telbero.android.lib.controller.listener;

/**
 * Told about the loading of a web view's page.
 */
public interface MessageListener {

    void onProgress(float progress);

    void onPageFinished(String url);

    void onPageStarted(String url, boolean canGoBack, boolean canGoForward);
}
