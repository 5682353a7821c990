/*
 * Declares the view half of the background menu. The presenter picks the side, width, presentation
 * type and colour, then calls scheduleRefresh to open the drawer or closeMenu to close it.
 */
package com.telbero.android.lib.view.custom.backgroundmenu.contract;

import android.webkit.WebView;

/**
 * The view of the background menu: the drawer that shows a menu web view, driven by a
 * {@link BackgroundMenuPresenter}.
 */
public interface BackgroundMenuView {

    /**
     * Opens the drawer on its current side, once the pending layout work is done.
     */
    void scheduleRefresh();

    /**
     * Closes the drawer if it is open.
     */
    void closeMenu();

    /**
     * The menu lies behind the content, which slides away to show it.
     */
    void setBackgroundPresentationType(WebView webView);

    /**
     * The menu slides in over the content.
     */
    void setForegroundPresentationType(WebView webView);

    /**
     * The menu slides in and pushes the content aside.
     */
    void setPushingPresentationType(WebView webView);

    /**
     * An ARGB colour int, in the form that android.graphics.Color uses.
     */
    void setContainerBackgroundColor(int color);

    /**
     * @param isLocked if true, gestures cannot open the drawer
     */
    void setGestureLocked(boolean isLocked);

    /**
     * Puts the drawer on the left edge, the side scheduleRefresh then opens on.
     */
    void setLeftPosition();

    /**
     * Puts the drawer on the right edge, the side scheduleRefresh then opens on.
     */
    void setRightPosition();

    /**
     * The presenter that this view reports drawer events to.
     */
    void setPresenter(BackgroundMenuPresenter presenter);

    /**
     * @param widthInDp the width of the menu in dp
     */
    void setWidth(int widthInDp);
}
