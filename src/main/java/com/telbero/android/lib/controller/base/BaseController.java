package com.telbero.android.lib.controller.base;

/**
 * The calls that other parts of the app make on a menu controller, e.g. to keep the menu shut
 * while another view is in front.
 */
public interface BaseController {

    /**
     * Keeps the menu from being opened by gestures.
     */
    void lockGestures();

    /**
     * Lets gestures open the menu again, as the menu's own open mode allows.
     */
    void unlockGestures();

    /**
     * Checks whether a menu is open right now.
     */
    void checkMenuState();
}
