/*
 * One callback with no arguments. How the view closes is left to the implementer.
 */
package com.telbero.android.lib.controller.listener;

/**
 * Told when the page of a web view asks to close its view.
 */
public interface CloseViewListener {

    void onCloseView();
}
