package com.telbero.android.lib.controller.navigation;

import com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer;
import com.telbero.android.lib.view.custom.navigationstack.SGNavigationStackView;

import org.json.JSONObject;

/**
 * Navigation Stack API
 * <p/>
 * The interface which handles managing and changing {@link SGMainViewContainer} in a stack
 */
public interface NavigationStackApi {

    /**
     * Sets the transparency of the navigation bar
     *
     * @param alpha the transparency value from 0.0 to 1.0. 1 is visible and 0 is invisible
     */
    void setNavigationBarAlpha(float alpha);

    /**
     * Removes {@link SGMainViewContainer} from the beginning of this stack to release memory
     *
     * @param viewsToRemove the value which limits how many containers are removed from this stack
     */
    void releaseViews(int viewsToRemove);

    /**
     * Removes the given {@link SGMainViewContainer} from the stack. If it is the top one, it is popped.
     *
     * @param viewToRemove The {@link SGMainViewContainer} to be removed
     */
    void removeFromStack(SGMainViewContainer viewToRemove);

    /**
     * Replaces a specific {@link SGMainViewContainer} in the stack at its position with a new one
     *
     * @param viewToHide        the {@link SGMainViewContainer} to be replaced
     * @param source            the new source to be loaded
     * @param title             the new title
     * @param hash              the new hash
     * @param navigationBarParams the new params
     * @param extraParams       the extra params
     */
    void replaceInStack(final SGMainViewContainer viewToHide, final String source, final String title, final String hash, final JSONObject navigationBarParams, final JSONObject extraParams);

    /**
     * Loads a new source into the navigation bar of this stack
     *
     * @param src The new source of the navigation bar
     */
    void setNavigationBar(String src);

    /**
     * Pushes a new {@link SGMainViewContainer} in the stack
     *
     * @param src            the source of the new page
     * @param targetStack    the stack for the new page to be served in
     * @param title          the title of the new page
     * @param hash           the action hash of the new page
     * @param navParams      the navigation bar params
     * @param extraParams    extra params a page may need
     * @param reloadContent  the reload option passed to the new page
     * @param pushNavigation option to indicate that this page should be shown with a push animation
     */
    void pushPage(final String src, final String targetStack, final String title, final String hash, final JSONObject navParams, final JSONObject extraParams, boolean reloadContent, boolean pushNavigation);

    /**
     * sets new navigation bar params
     *
     * @param bgColor               the navigation bar backgroundcolor
     * @param textColor             the text color of the buttons and title
     * @param transparent           indicates that the navigation bar should be transparent
     * @param visible               indicates that the navigation bar should be visible
     * @param navBarAnimationDuration indicates what duration the navigation bar changes should take
     */
    void setNavigationBarParams(String bgColor, String textColor, boolean transparent, boolean visible, int navBarAnimationDuration);

    /**
     * Pops the top {@link SGMainViewContainer} from this stack
     *
     * @return {@code true} if this stack has been handled, {@code false} otherwise
     */
    boolean popPage();

    /**
     * Returns the {@link SGNavigationStackView} of this stack which contains all views of this stack
     *
     * @return the {@link SGNavigationStackView} which are holding all {@link SGMainViewContainer}
     */
    SGNavigationStackView getNavigationStackView();

    /**
     * Refreshes the stacks navigation bar with the data from the
     * {@link SGMainViewContainer} object if it is the top one.
     *
     * @param container The {@link SGMainViewContainer} from which the data should be set
     */
    void refreshNavigationBar(SGMainViewContainer container);

    /**
     * Shows the navigation bar with the given animation type
     *
     * @param animationType The animation which should be used when showing the
     *                      navigation bar
     */
    void showNavigationBar(String animationType);

    /**
     * Removes background fragments
     */
    void removeBackgroundPages();

    /**
     * Hides the navigation bar with the given animationType
     *
     * @param animationType The animation which should be used when hiding the
     *                      navigation bar
     */
    void hideNavigationBar(String animationType);

    /**
     * Removes all {@link SGMainViewContainer} of this stack until only the root page is left
     */
    void resetStackToBottom();

    /**
     * Removes all {@link SGMainViewContainer} of this stack
     */
    void clearStack();

    /**
     * Handles a back press event on the stack
     *
     * @return {@code true} if the back press was handled, {@code false} otherwise
     */
    boolean handleBackPressed();

    /**
     * Returns the height of the navigation bar
     *
     * @return the height of the navigation bar or 0 if there is none
     */
    int getNavigationBarHeight();

    /**
     * Returns the name of this stack
     *
     * @return the name of this stack
     */
    String getStackName();

    /**
     * shows the stack and notifies the top {@link SGMainViewContainer} that it will appear
     */
    void show();

    /**
     * indicates if the stack is empty
     *
     * @return {@code true} if the stack is empty, {@code false} otherwise
     */
    boolean isEmpty();

    /**
     * Removes all views except the top {@link SGMainViewContainer} from the stack view and
     * notifies the top one that it did appear
     */
    void hide();

    /**
     * Notifies the top {@link SGMainViewContainer} that it will disappear
     */
    void pause();

    /**
     * Notifies the top {@link SGMainViewContainer} that it did disappear and makes the stack invisible
     */
    void stop();

    /**
     * call "start()" on the navigation bar container
     */
    void startNavigationBar();

    /**
     * call "finish()" on the navigation bar container
     */
    void stopNavigationBar();

    /**
     * Updates the margins of all {@link SGMainViewContainer}'s in this stack
     */
    void updateWebViewMargins();

    /**
     * Passes the loading progress of a page to the navigation bar
     *
     * @param progress the progress from 0.0 to 1.0
     */
    void setProgress(float progress);

    /**
     * Passes the title, url, navigation flags and history size of a page to the navigation bar
     */
    void updatePageInfo(String title, String url, boolean canGoBack, boolean canGoForward, int historySize);

    /**
     * Tells the navigation bar that a page started loading
     */
    void startLoading();

    /**
     * Tells the navigation bar that a page finished loading
     */
    void stopLoading();

    /**
     * Fires an event of a page of this stack on the navigation bar
     *
     * @param container the page's {@link SGMainViewContainer}
     */
    void forwardEvent(SGMainViewContainer container, String method, String subject, String endpoint, JSONObject params, JSONObject flags);

    /**
     * Updates the margins of all {@link SGMainViewContainer}'s in this stack
     */
    void refreshWebViewMargins();
}
