package com.telbero.android.lib.controller.bridge;

/**
 * The calls a page makes on its web view through the JavaScript interface.
 */
public interface WebViewBridge {

    /**
     * The page sets the height of its web view, in density pixels.
     */
    void setHeight(int height);

    /**
     * The page sets the width of its web view, in density pixels.
     */
    void setWidth(int width);

    /**
     * The page reports its background colour.
     */
    void setBackgroundColor(String backgroundColor);

    /**
     * The page sends a message to its web view.
     */
    void onMessageReceived(String message);
}
