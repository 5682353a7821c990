/*
 * Declares the presenter half of the background menu. The presenter drives the BackgroundMenuView
 * it is given through attachView, and the view reports back through onDrawerOpened and
 * onDrawerClosed once a slide has finished.
 */
package com.telbero.android.lib.view.custom.backgroundmenu.contract;

import com.telbero.android.lib.controller.webview.js.BackgroundColorListener;
import com.telbero.android.lib.model.PresentationType;
import com.telbero.android.lib.view.custom.backgroundmenu.drawer.SGDrawerWebView;

/**
 * The logic of the background menu: which menu web view the {@link BackgroundMenuView} shows, how,
 * and when the drawer opens and closes. It is also told the background colour that a menu page
 * sets.
 */
public interface BackgroundMenuPresenter extends BackgroundColorListener {

    /**
     * Hands over the view that the other calls act on.
     */
    void attachView(BackgroundMenuView backgroundMenuView);

    /**
     * The width the menu is to be shown at.
     */
    void setMenuWidth(int menuWidth);

    /**
     * Shows the web view in the drawer and opens it. The presentation type applies to this opening
     * only.
     */
    void openMenu(SGDrawerWebView webView, PresentationType presentationType);

    /**
     * Closes the drawer if it shows the given web view. Null closes it whatever it shows.
     */
    void closeMenu(SGDrawerWebView webView);

    /**
     * The web view that the drawer falls back to once it is closed.
     */
    void setDefaultWebView(SGDrawerWebView webView);

    /**
     * When locked, gestures cannot open the drawer.
     */
    void setGestureLocked(boolean gestureLocked);

    /**
     * @return true if the drawer was open and the back press closed it
     */
    boolean onBackPressed();

    /**
     * Whether the drawer is open at the moment of the call.
     */
    boolean isMenuOpen();

    /**
     * Called by the view once the drawer has finished opening.
     */
    void onDrawerOpened();

    /**
     * Called by the view once the drawer has finished closing.
     */
    void onDrawerClosed();
}
