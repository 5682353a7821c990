/*
 * Keeps one tab's pages as a Stack of SGMainViewContainer objects and pairs them with one
 * SGNavigationStackView that draws them. Push, pop, replace and reset change the stack first, then
 * rebuild the navigation bar from the new top through updateNavigationBar, then ask the view to
 * run the transition between the shown and hidden containers. The bar's left button comes from the
 * container just below the top, so a change of top that skips updateNavigationBar leaves a stale
 * title and back button. Containers dropped by flushing, clearing or removal from below the top
 * are reloaded; popped or low-memory-released ones are not.
 */
package com.telbero.android.lib.controller.navigation;

import android.os.Bundle;
import android.view.View;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.AnimationResources;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.util.NavigationUtils;
import com.telbero.android.lib.view.custom.navigationstack.SGMainViewContainer;
import com.telbero.android.lib.view.custom.navigationstack.SGNavigationStackView;
import com.telbero.android.lib.view.custom.navigationstack.SGPageViewContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the NavigationStack which contains a {@link Stack} of views and manages the
 * visibility, pushes and pops.
 */
public final class NavigationStack extends Stack<SGMainViewContainer> implements NavigationStackApi {

    /**
     * the TAG to be used in the logs
     */
    private String logTag = getClass().getSimpleName();

    /**
     * The {@link SGNavigationStackView} which contains the views of this navigation stack
     */
    private SGNavigationStackView navigationStackView;

    /**
     * The name of this stack
     */
    private String stackName;


    /**
     * Creates a new NavigationStack and inits the {@link SGNavigationStackView} of this stack.
     *
     * @param stackName The name of this stack
     */
    public NavigationStack(final String stackName) {
        // The view is created at once with the activity current at construction time; the stack
        // itself starts empty and gets its first page from pushPage.
        this.stackName = stackName;
        navigationStackView = new SGNavigationStackView(AppControllers.getCurrentActivity());
    }

    /**
     * Removes all the container from the stack except the one given. This is used for flushing
     * background pages in the stack. The other {@link SGMainViewContainer} of the stack
     * will be reloaded to release its resources
     *
     * @param viewToKeep The container of the stack which should be kept
     */
    private void removeOtherContainers(final SGMainViewContainer viewToKeep) {
        // Every container except viewToKeep is reloaded first, while it can still be reached
        // through the iterator; matching uses equals, so a container equal to viewToKeep is
        // neither reloaded nor removed.
        Iterator<SGMainViewContainer> iterator = super.iterator();
        while (iterator.hasNext()) {
            SGMainViewContainer container = iterator.next();
            if (!container.equals(viewToKeep)) {
                container.reload();
            }
        }
        // retainAll keeps only elements equal to viewToKeep and drops the rest in one pass; for
        // [A, B, C] with C kept, A and B are reloaded and the stack becomes [C].
        List<SGMainViewContainer> elementsToKeep = new ArrayList<>();
        elementsToKeep.add(viewToKeep);
        super.retainAll(elementsToKeep);
    }

    /**
     * Updates the left button and the title of the navigation bar
     * of this {@link NavigationStack}
     *
     * @param animation The animation type should be used when updating the navigation bar
     */
    private void updateNavigationBar(final String animation) {
        // Does nothing when no bar container is set or the stack is empty, so callers may call it
        // unconditionally.
        if (hasNavigationBar()) {
            if (super.size() > 0) {
                SGMainViewContainer container = super.peek();
                String title = container.getNavigationBarTitle();

                // A missing params object is replaced by an empty one so the three left-button
                // keys can always be added.
                JSONObject params = container.getNavigationBarParams();
                if (params == null) {
                    params = new JSONObject();
                }

                // Defaults for a single-page stack: no back button title, no arrow and no action.
                String leftButtonAction = "";
                String leftButtonIsArrow = "false";
                String leftButtonTitle = "";

                // With at least two containers the left button points back to the one under the
                // top. Example: stack [A, B, C] gives title C, a left button titled B with an
                // arrow, and the pop action string.
                if (super.size() > 1 && super.elementAt(super.size() - 2) != null) {
                    SGMainViewContainer previousContainer = super
                            .elementAt(super.size() - 2);

                    leftButtonTitle = previousContainer.getNavigationBarTitle();
                    leftButtonIsArrow = "true";
                    leftButtonAction = "SGAction.popTab_1_0()";
                }

                // The arrow flag is stored as the string "true" or "false", not as a JSON boolean.
                try {
                    params.put("leftButtonTitle", leftButtonTitle);
                    params.put("leftButtonArrow", leftButtonIsArrow);
                    params.put("leftButtonAction", leftButtonAction);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The bar container receives a positional array, with the title at index 0, the
                // animation name at 1 and the params at 2, so this order has to be kept.
                JSONArray data = new JSONArray();
                data.put(title);
                data.put(animation);
                data.put(params);

                LocalLogger.info(logTag, "updateNavigationBar with title: '"
                        + title
                        + "' and animation '"
                        + animation
                        + "' and navigationBarParams: '" + params + "'");
                if (hasNavigationBar()) {
                    navigationStackView.getNavigationBarContainer().updateNavigationBar(data);
                } else {
                    LocalLogger.warning(logTag, "No navigationBar set for stack: "
                            + stackName, true);
                }
            }
        }
    }

    /**
     * returns true if this stack has a navigation bar container set
     *
     * @return true if a navigation bar container is set, false otherwise
     */
    private boolean hasNavigationBar() {
        // A bar counts as present only when the view holds a bar container reference; most bar
        // operations below do nothing when it is null.
        return navigationStackView.getNavigationBarContainer() != null;
    }



    // ---------------------------------------- INTERFACE METHODS -------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setNavigationBarAlpha(float alpha) {
        if(hasNavigationBar()) {
            navigationStackView.getNavigationBarContainer().setAlpha(alpha);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void releaseViews(int level) {
        // Only acts while more than one container is held. The oldest containers are removed
        // until level remain. Containers taken out here are not reloaded.
        if(super.size() > 1) {
            LocalLogger.debug(logTag, "Low Memory Warning. Start removing from beginning.", true);

            // Example: with 5 containers and level 2, three are taken from index 0, leaving the
            // two newest. A level at or above the size gives a count of zero or below, so the loop
            // does not run.
            int viewsToRemove = super.size() - level;
            for(int i = 0; i < viewsToRemove; i++) {
                // remove(0) shifts the remaining elements down, so index 0 holds the next oldest
                // container on each pass.
                SGMainViewContainer fragment = super.remove(0);
                if (fragment != null) {
                    LocalLogger.debug(logTag, "Removing view from stack: " + fragment.getMainWebView().getWebViewIdentifier(), true);
                }
            }
        } else {
            LocalLogger.warning(logTag, "Stack size is 1. Do not release any fragment.", true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void removeFromStack(SGMainViewContainer viewToRemove) {
        // Stacks with zero or one container are left untouched, so the root page cannot be removed
        // this way.
        if(super.size() < 2) {
            LocalLogger.warning(logTag, "Stack size is 0 or 1. Returning -> " + stackName);
            return;
        }

        LocalLogger.info(logTag, "removeElementOfStack. viewToRemove: " + viewToRemove.getPageSource(), true);

        // The top goes through popPage so the previous page is shown with the pop animation;
        // popPage first offers goBack to the top, which may keep it in place.
        if (viewToRemove.equals(super.lastElement())) {
            popPage();
        } else {
            // removeElement drops only the first element equal to viewToRemove; a container not in
            // the stack leaves the stack unchanged but is still reloaded.
            super.removeElement(viewToRemove);
            viewToRemove.reload();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void replaceInStack(SGMainViewContainer viewToHide, String src, String title, String hash, JSONObject navigationBarParams, JSONObject extraParams) {
        // A stack holding only its root page is never replaced.
        if(super.size() == 1) {
            return;
        }

        // The replacement is built and prepared before the stack is touched, with reload set to
        // false in its page bundle and this stack's name as its tab.
        SGMainViewContainer viewToShow = new SGPageViewContainer(AppControllers.getCurrentActivity());
        viewToShow.restoreState(NavigationUtils.createPageBundle(src, stackName, title, hash, navigationBarParams, extraParams, false));
        viewToShow.setNavigationStack(this);
        viewToShow.prepareView();

        // The index is read before removal so the new container can be inserted at the same
        // position.
        int indexViewToHide = super.indexOf(viewToHide);

        LocalLogger.info(logTag, "replaceElementOfStack. viewToShow: " + viewToShow.getPageSource() + " viewToHide: " + viewToHide.getPageSource(), true);

        // removes the specific view and set the new view at the index of the removed view
        super.removeElement(viewToHide);
        // Example: replacing B in [A, B, C] gives index 1, then [A, C], then [A, X, C].
        super.add(indexViewToHide, viewToShow);

        // Only a replaced top is on screen, so only then are the bar and view updated. In the
        // example above index 1 is not the top (2), so nothing is shown, while replacing C would
        // show X at once with -1 for both animation resources.
        if(indexViewToHide == super.size() - 1) {
            updateNavigationBar("none");
            navigationStackView.transition(viewToShow, viewToHide, -1, -1, true, true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setNavigationBar(String src) {
        // Only the tab name and the source go into the bundle. The stack is set on the bar
        // container before loadFromBundle, and the field is used directly, with no
        // hasNavigationBar check.
        Bundle bundle = new Bundle();
        bundle.putString("targetTab", stackName);
        bundle.putString("src", src);
        navigationStackView.navigationBarContainer.setNavigationStack(this);
        navigationStackView.navigationBarContainer.loadFromBundle(bundle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void pushPage(final String src, final String targetTab, final String title, final String hash, final JSONObject navigationBarParams, final JSONObject extraParams, boolean reload, boolean animate) {
        // The new container carries targetTab in its bundle as given, which may differ from this
        // stack's own name.
        SGMainViewContainer viewToShow = new SGPageViewContainer(AppControllers.getCurrentActivity());

        viewToShow.restoreState(NavigationUtils.createPageBundle(src, targetTab, title, hash, navigationBarParams, extraParams, reload));
        viewToShow.setNavigationStack(this);
        viewToShow.prepareView();

        // The current top is read before the push. It stays null on the first push, which is
        // then shown without animation, as there is no view to hide.
        SGMainViewContainer viewToHide = null;
        if (!super.isEmpty()) {
            viewToHide = super.peek();
        }

        // The push comes before updateNavigationBar so the bar is built from the new page, with
        // the old top as its back target.
        super.push(viewToShow);

        String viewToHideSrc = "pageIsNull";
        if (viewToHide != null) {
            viewToHideSrc = viewToHide.getPageSource();
        }

        LocalLogger.info(logTag, "pushElementToSack. viewToShow: " + viewToShow.getPageSource() + " viewToHide: " + viewToHideSrc, true);

        // A push animation runs only when it is asked for and there is an old top; otherwise the
        // bar is updated with "none" and the view switches with -1 for both animation resources.
        if (animate && viewToHide != null) {
            updateNavigationBar("push");
            // pushes a new fragment onto the screen
            navigationStackView.transition(viewToShow, viewToHide,
                    AnimationResources.sg_slide_in_right,
                    AnimationResources.sg_slide_out_left_half,
                    false, false);
        } else {
            updateNavigationBar("none");
            navigationStackView.transition(viewToShow, viewToHide, -1, -1, false, false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setNavigationBarParams(final String bgColor, final String textColor, boolean isTranslucent, boolean isVisible, final int animationDuration) {
        if(hasNavigationBar()) {
            navigationStackView.getNavigationBarContainer().setParams(bgColor, textColor, isTranslucent, isVisible, animationDuration);
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("UnusedReturnValue")
    @Override
    public final boolean popPage() {
        // lastElement throws NoSuchElementException on an empty stack, so at least one container
        // has to be present. The top's goBack runs first, and if it handles the back step nothing
        // is popped.
        if (!super.lastElement().goBack()) {
            // The root container is never popped; with one container and goBack returning false
            // the method returns false.
            if (super.size() > 1) {
                // The popped container is neither reloaded nor otherwise released here; only the
                // transition hides it.
                SGMainViewContainer elementToRemove = super.pop();
                SGMainViewContainer previousView = super.lastElement();

                LocalLogger.info(logTag, "popElementFromStack. viewToShow: " + previousView.getPageSource() + " viewToPop: " + elementToRemove.getPageSource(), true);

                updateNavigationBar("pop");
                navigationStackView.transition(previousView, elementToRemove, AnimationResources.sg_slide_in_left, AnimationResources.sg_slide_out_right_half, true, false);
                // Returns true only when a container was popped; both the goBack case and the root
                // case fall through to false.
                return true;

            }
        }
        // The webview can handle the back press itself
        else {
            LocalLogger.verbose(logTag, "Container can handle onBackPressed in itself.", true);
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final SGNavigationStackView getNavigationStackView() {
        return navigationStackView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void refreshNavigationBar(SGMainViewContainer container) {
        // Only the top container's bar data is shown, so refreshes from lower containers are
        // ignored until they become the top again.
        if (!super.isEmpty()) {
            if (container.equals(super.lastElement())) {
                updateNavigationBar("fade");
            }

        } else {
            LocalLogger.warning(logTag, "setNavigationBarParams failed. Stack: "
                    + stackName + " is empty.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void showNavigationBar(final String animation) {
        if (hasNavigationBar()) {
            // Visibility is set before the animation starts.
            navigationStackView.getNavigationBarContainer().setIsVisible(true);

            int showAnimation = -1;

            // "fade" matches in any case but "slide" only exactly; any other value passes -1 on to
            // animateVisibility.
            if (animation.equalsIgnoreCase("fade")) {
                showAnimation = AnimationResources.sg_fade_in;
            } else if (animation.equals("slide")) {
                showAnimation = AnimationResources.sg_pull_down_in;
            }
            navigationStackView.getNavigationBarContainer().animateVisibility(true, showAnimation);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void removeBackgroundPages() {
        // Keeps only the top container; a stack of one is left as it is.
        if (super.size() > 1) {
            SGMainViewContainer viewToKeep = super.lastElement();
            removeOtherContainers(viewToKeep);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void hideNavigationBar(final String animation) {
        if (hasNavigationBar()) {
            navigationStackView.getNavigationBarContainer().setIsVisible(false);

            int hideAnimation = -1;

            // Unlike showNavigationBar, both "fade" and "slide" match in any case here.
            if (animation.equalsIgnoreCase("fade")) {
                hideAnimation = AnimationResources.sg_fade_out;
            } else if (animation.equalsIgnoreCase("slide")) {
                hideAnimation = AnimationResources.sg_push_up_out;
            }
            navigationStackView.getNavigationBarContainer().animateVisibility(false,
                    hideAnimation);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void resetStackToBottom() {
        if (super.size() > 1) {
            // The top is popped before flushing, so removeOtherContainers reloads only the middle
            // containers while the popped one stays intact for its outgoing animation. Example:
            // [A, B, C] pops C, reloads B and leaves [A], then slides A in and C out.
            SGMainViewContainer viewToShow = super.firstElement();
            SGMainViewContainer viewToHide = super.pop();

            LocalLogger.info(logTag, "resetStackToBottom. viewToShow: " + viewToShow.getPageSource() + " viewToHide: " + viewToHide.getPageSource(), true);

            removeOtherContainers(viewToShow);

            // The bar is rebuilt after the stack is reduced to its root, so it shows the root's
            // title with no back button.
            updateNavigationBar("pop");
            navigationStackView.transition(viewToShow, viewToHide, AnimationResources.sg_slide_in_left, AnimationResources.sg_slide_out_right_half, true, false);

        } else {
            LocalLogger.warning(logTag, "Cannot reset stack: " + stackName, true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void clearStack() {
        // Every container is reloaded before the stack is emptied; retainAll with an empty list
        // removes all elements.
        for (int i = 0; i < super.size(); i++) {
            SGMainViewContainer element = super.get(i);
            if (element != null) {
                element.reload();
            }
        }
        super.retainAll(new ArrayList<SGMainViewContainer>());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean handleBackPressed() {
        // An empty stack reports false so that TabManager.popTabHistory goes on to the tab
        // history.
        if (super.size() > 0) {
            // goBack on the top is tried first; only if it declines is a pop attempted, and the
            // pop's result becomes the return value.
            if (!super.lastElement().goBack()) {
                // tries to pop a view of the navstack
                return this.popPage();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getNavigationBarHeight() {
        // Returns 0 and logs an error when the stack has no bar, so layout code still gets a
        // defined height.
        if (navigationStackView.getNavigationBarContainer() != null) {
            return navigationStackView.getNavigationBarContainer().getContainerHeight();
        } else {
            LocalLogger.error(logTag, "NavigationBar is null for stack: " + stackName, true);
            return 0;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getStackName() {
        return stackName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void show() {
        // The view is made visible before the top page is told it will appear; TabManager calls
        // this at the start of a tab switch.
        navigationStackView.setViewVisible(true);
        navigationStackView.navigationBarContainer.show();
        if (super.size() > 0) {
            super.lastElement().notifyViewWillAppear(false, false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final synchronized boolean isEmpty() {
        // Delegates to Stack; TabManager uses it to skip history entries that point at empty
        // stacks.
        return super.isEmpty();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void hide() {
        // Removes every child view of the main container except the top page. Counts down, so a
        // removal does not shift a child past the index.
        for (int i = navigationStackView.getMainViewContainer()
                .getChildCount() - 1; i >= 0; i--) {
            View child = navigationStackView.getMainViewContainer().getChildAt(
                    i);
            if (child != null && !super.isEmpty()
                    && super.lastElement() != null
                    && !child.equals(super.lastElement())) {
                navigationStackView.getMainViewContainer().removeView(child);
            }
        }
        // TabManager calls this on the shown stack at the end of a switch, after the old stack's
        // view is gone, which is why the top page is told it did appear.
        navigationStackView.navigationBarContainer.hide();
        if (super.size() > 0) {
            super.lastElement().notifyViewDidAppear(false, false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void pause() {
        // Called on the stack being left at the start of a switch; the top page is told it will
        // disappear while it is still visible.
        navigationStackView.navigationBarContainer.pause();
        if (super.size() > 0) {
            super.lastElement().notifyViewWillDisappear(false, false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void stop() {
        // The view is hidden only after the top page has been told it disappeared.
        navigationStackView.navigationBarContainer.stop();
        if (super.size() > 0) {
            super.lastElement().notifyViewDidDisappear(false, false);
        }
        navigationStackView.setViewVisible(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void startNavigationBar() {
        if (hasNavigationBar()) {
            navigationStackView.getNavigationBarContainer().beginPageProgress();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void stopNavigationBar() {
        if (hasNavigationBar()) {
            navigationStackView.getNavigationBarContainer().endPageProgress();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void updateWebViewMargins() {
        // Applies to every container, not only the top, so background pages match the current
        // layout when they are shown again.
        Iterator<SGMainViewContainer> it = this.iterator();
        while (it.hasNext()) {
            SGMainViewContainer container = it.next();
            container.setWebViewMargins();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setProgress(float progress) {
        // Progress, page info and load start or finish reach the bar only when one is set;
        // otherwise the update is dropped.
        if (hasNavigationBar()) {
            navigationStackView.getNavigationBarContainer().updatePageProgress(progress);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void updatePageInfo(String title, String url, boolean canGoBack, boolean canGoForward, int historySize) {
        if (hasNavigationBar()) {
            navigationStackView.getNavigationBarContainer().updatePageProgressInfo(title, url, canGoBack, canGoForward, historySize);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void startLoading() {
        if (hasNavigationBar()) {
            navigationStackView.getNavigationBarContainer().notifyPageLoadStarted();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void stopLoading() {
        if (hasNavigationBar()) {
            navigationStackView.getNavigationBarContainer().notifyPageLoadFinished();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void forwardEvent(SGMainViewContainer container, String method, String subject, String endpoint, JSONObject params, JSONObject flags) {
        // Events go to the bar's web view, not to any page container; without a bar or its web
        // view the event is dropped.
        if (hasNavigationBar() && navigationStackView.getNavigationBarContainer().getWebView() != null) {
            navigationStackView.getNavigationBarContainer().getWebView().getEventCallHelper().fireEvent(method, subject, endpoint, params, flags);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void refreshWebViewMargins() {
        // Same effect as updateWebViewMargins; this is the variant TabManager.reset calls for
        // every stack.
        Iterator<SGMainViewContainer> it = this.iterator();
        while (it.hasNext()) {
            SGMainViewContainer container = it.next();
            container.setWebViewMargins();
        }
    }
}
