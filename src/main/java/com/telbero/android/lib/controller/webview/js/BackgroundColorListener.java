/*
 * Callback for the background color string that a page sets.
 */
package com.telbero.android.lib.controller.webview.js;

/**
 * Told the background color that the page sets.
 */
public interface BackgroundColorListener {

    void setBackgroundColor(String rgbColor);
}
