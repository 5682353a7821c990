/*
 * One callback that receives the web view whose page finished loading.
 */
package com.telbero.android.lib.controller.listener;

import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Told when the page of a web view has loaded.
 */
public interface PageLifecycleListener {

    void onPageFinished(SGWebView webView);
}
