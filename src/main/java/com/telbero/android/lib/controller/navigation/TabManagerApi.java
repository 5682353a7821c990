package com.telbero.android.lib.controller.navigation;

import com.telbero.android.lib.controller.Resettable;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * Tab Manager API
 * <p/>
 * Manages the navigation stacks which are shown as tabs
 */
public interface TabManagerApi extends Resettable {

    /**
     * Release {@link com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer} when
     * the system is low on memory. The app will release {@link com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer}
     * from every stack, depending on how many should be removed
     *
     * @param viewsToRemove The amount of {@link com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer}
     *                      which should be removed from each stack
     */
    void onLowMemory(int viewsToRemove);

    /**
     * Remove all stack's subviews except the actual view in tab.
     *
     * @param webView     the {@link SGWebView} which called it or null if the call came from native code.
     * @param targetStack The stack which should be flushed
     */
    void flushTab(SGWebView webView, String targetStack);

    /**
     * Loads a new src into the navigation bar of the target stack
     *
     * @param webView     the {@link SGWebView} which called it or null if the call came from native code.
     * @param src         The src which should be loaded into the navigation bar
     * @param targetStack The target stack of this action
     */
    void setNavigationBar(SGWebView webView, String src, String targetStack);

    /**
     * Opens a new page in the target stack
     *
     * @param webView              the {@link SGWebView} which called it or null if the call came from native code.
     * @param src                  The source which should be loaded by the new page
     * @param targetTab            The target tab to which the stack should be navigated
     * @param targetActionTitle    The title of this action
     * @param targetActionHash     The hash of this action
     * @param navigationBarParams  The {@link org.json.JSONObject} containing all params related to the new navbar
     * @param extraParams          additional params a page may need
     * @param reloadIfAlreadyInStack the reload option passed to the new page
     * @param showNavigationAnimation    indicates if the navigation animations should be used or not
     */
    void openPage(SGWebView webView, String src, String targetTab, String targetActionTitle,
                  String targetActionHash, JSONObject navigationBarParams,
                  JSONObject extraParams, boolean reloadIfAlreadyInStack, boolean showNavigationAnimation);

    /**
     * Makes a new tab the active one
     *
     * @param tabToShow               The tab which should be shown
     * @param tabAnimation            Indicates the animation type which should be used when
     *                                switching from tabs
     * @param tabAnimationDuration    The time in ms the tab animation should take
     * @param insertCurrentTabInHistory {@code true} if the current tab should be added to the tab history, {@code false} otherwise
     */
    void showTab(String tabToShow, String tabAnimation,
                 String tabAnimationDuration, boolean insertCurrentTabInHistory);

    /**
     * Handles the back press event for the tab manager and its stacks
     *
     * @return {@code true} if the given back press was handled by the tab manager or its stacks. {@code false} otherwise
     */
    boolean popTabHistory();

    /**
     * Pops the given tab back to its root page
     *
     * @param webView     the {@link SGWebView} which called it or null if the call came from native code.
     * @param targetStack The stack which we are navigating on
     */
    void popTabToRoot(SGWebView webView, String targetStack);

    /**
     * Displays the navigation bar at the specific tab
     *
     * @param webView       the {@link SGWebView} which called it or null if the call came from native code.
     * @param targetStack   The stack we are running this action on
     * @param showAnimation The display animation which should be used
     */
    void showNavigationBarForTab(SGWebView webView, String targetStack, String showAnimation);

    /**
     * Removes the current page from the given tab
     *
     * @param webView     the {@link SGWebView} which called it or null if the call came from native code.
     * @param targetStack The stack where the view should removed from
     */
    void popTab(SGWebView webView, String targetStack);

    /**
     * Hides the navigation bar at the specific tab
     *
     * @param webView       the {@link SGWebView} which called it or null if the call came from native code.
     * @param targetStack   The stack we are running this action on
     * @param hideAnimation The animation which should be used when hiding the navigation bar
     */
    void hideNavigationBarForTab(SGWebView webView, String targetStack, String hideAnimation);

    /**
     * Removes all the views of this stack
     *
     * @param webView     the {@link SGWebView} which called it or null if the call came from native code.
     * @param targetStack The stack which should be cleaned
     */
    void cleanTab(SGWebView webView, String targetStack);
}
