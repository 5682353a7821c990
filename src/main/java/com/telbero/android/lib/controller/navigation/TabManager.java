package com.telbero.android.lib.controller.navigation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.AnimationResources;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.util.CommandValidator;
import com.telbero.android.lib.util.NavigationUtils;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.navigationstack.SGNavigationStackView;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tab Manager
 * <p/>
 * Manages the {@link NavigationStack}'s
 */
public final class TabManager implements TabManagerApi {

    /**
     * The log TAG to be used
     */
    private String logTag = getClass().getSimpleName();

    /**
     * The application {@link SGActivityAbstract} in which this {@link TabManager} is loaded
     */
    private SGActivityAbstract activity;

    /**
     * The container which contains the {@link SGNavigationStackView}'s in which the
     * pages are loaded. The {@link TabManager} will switch the
     * {@link SGNavigationStackView}'s in this container to get the an effect of "TAB behavior"
     */
    private FrameLayout container;

    /**
     * A {@link Map} of {@link NavigationStack}'s. The have a stack name {@link String} as
     * identification
     */
    private Map<String, NavigationStackApi> stacks;

    /**
     * The stack which is currently shown to the user
     */
    private String currentTab;

    /**
     * The stack which contains the previous loaded {@link NavigationStack}'s
     */
    private Stack<String> tabHistory;

    /**
     * Creates a new TabManager using the given {@link FrameLayout} as container for views
     *
     * @param container Container for views
     */
    public TabManager(final FrameLayout container) {
        this.activity = AppControllers.getCurrentActivity();
        this.container = container;
        this.stacks = new HashMap<>();
        this.tabHistory = new Stack<>();
    }

    /**
     * Returns the {@link NavigationStack} with the given stack name. If no
     * {@link NavigationStack} for the given stack name exists, a default one will be created
     *
     * @param stackNameIn The name of the stack which should be returned/created
     * @param createIfNotFound if this is {@code true} a new stack is created and returned if the stack was not found.
     *
     * @return the {@link NavigationStack} with the given stack name
     */
    private  NavigationStackApi getOrCreateStack(String stackNameIn, boolean createIfNotFound) {
        // With createIfNotFound false this may return null. HashMap accepts a null key, so a null
        // name can still create and store a stack.
        NavigationStackApi stack = stacks.get(stackNameIn);

        if (stack == null && createIfNotFound) {
            stack = new NavigationStack(stackNameIn);
            stacks.put(stackNameIn, stack);
        }

        return stack;
    }

    /**
     * Handle the {@link NavigationStack} which is activated
     *
     * @param stackToShow The {@link NavigationStack}  which is activated
     * @param stackToHide The {@link NavigationStack}  which is hidden
     */
    static void onTabShowing(NavigationStackApi stackToShow,
                             NavigationStackApi stackToHide) {
        // stackToShow must not be null. The old stack is paused only when it exists and differs
        // from the new one.
        if (!stackToShow.equals(stackToHide) && stackToHide != null) {
            // pause the stack to hide
            stackToHide.pause();
        }
        // shows the stack
        stackToShow.show();
    }

    /**
     * Finishes the switch from the hidden {@link NavigationStack} to the activated one
     *
     * @param stackToShow The {@link NavigationStack}  which is activated
     * @param stackToHide The {@link NavigationStack}  which is hidden
     */
    static void onTabHiding(NavigationStackApi stackToShow,
                            NavigationStackApi stackToHide) {
        // The old stack is stopped, which also hides its view. The new stack then drops leftover
        // views and notifies its top page.
        if (!stackToShow.equals(stackToHide) && stackToHide != null) {
            // stops the stack to hide
            stackToHide.stop();
        }
        // removes leftover views of the shown stack and notifies its top page
        stackToShow.hide();
    }


    /**
     * Returns the current {@link NavigationStack}.
     *
     * @return the current {@link NavigationStack} ({@code currentTab}) or {@code null} if none exists
     */
    private NavigationStackApi getCurrentStack() {
        return stacks.get(currentTab);
    }

    /**
     * Resolves the tab which should be used with the given data
     *
     * @param webView The {@link SGWebView} which was called from
     * @param targetTab The target tab which should be checked
     *
     * @return the which should be used for now depending on the given data
     */
    private static String resolveTab(SGWebView webView, String targetTab) {
        // A valid explicit target wins. Otherwise the calling web view's stack is used, and the
        // result is null when there is no web view.
        String targetOfWebView = null;
        if (webView != null) {
            targetOfWebView = webView.getNavigationStackTarget();
        }

        if (!CommandValidator.isValid(targetTab)) {
            targetTab = targetOfWebView;
        }
        return targetTab;
    }


    // -------------------------------------------- INTERFACE METHODS --------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        // Refreshes the webview margins of all webviews in all stacks
        if(stacks != null) {
            for (Map.Entry<String, NavigationStackApi> stackEntry : stacks.entrySet()) {
                NavigationStackApi stack = stackEntry.getValue();
                if (stack != null) {
                    stack.refreshWebViewMargins();
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLowMemory(int viewsToRemove) {
        LocalLogger.warning(logTag, "Release fragments from stacks.", true);

        if (stacks != null) {
            for (Map.Entry<String, NavigationStackApi> stackEntry : stacks.entrySet()) {
                NavigationStackApi stack = stackEntry.getValue();
                if (stack != null) {
                    stack.releaseViews(viewsToRemove);
                }
            }
        }
    }

    /**
     * removes a specific {@link NavigationStack} from the viewcontainer
     *
     * @param stackToRemove {@link NavigationStack}
     */
    void removeStackView(NavigationStackApi stackToRemove) {
        if (stackToRemove != null) {
            SGNavigationStackView stackView = stackToRemove.getNavigationStackView();
            container.removeView(stackView);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void flushTab(SGWebView webView, String targetTab) {
        String stackToFlush = resolveTab(webView, targetTab);
        LocalLogger.verbose(logTag, "flushTab-> stack: " + stackToFlush, true);
        // Without a resolvable tab nothing is flushed.
        if (stackToFlush != null) {
            NavigationStackApi stack = getOrCreateStack(stackToFlush, true);
            stack.removeBackgroundPages();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNavigationBar(SGWebView webView, String src, String targetTab) {
        String stack = resolveTab(webView, targetTab);
        NavigationStackApi navStack = getOrCreateStack(stack, true);

        LocalLogger.verbose(logTag, "SetNavigationBar-> src: " + src + " targetTab: " + targetTab, true);

        navStack.setNavigationBar(src);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void openPage(SGWebView webView, String src, String targetTab,
                         String title, String hash, JSONObject navigationBarParams,
                         JSONObject extraParams, boolean reloadContent, boolean showNavigation) {
        String stack = resolveTab(webView, targetTab);

        NavigationStackApi navStack = getOrCreateStack(stack, true);

        LocalLogger.info(logTag, "openPage-> tab: " + stack + " src: " + src, true);

        if (navStack != null) {
            // The page bundle receives targetTab as passed in, not the resolved stack name.
            navStack.pushPage(src, targetTab, title, hash, navigationBarParams,
                    extraParams, reloadContent, showNavigation);
        } else {
            LocalLogger.error(logTag, "No valid stack found for src: " + src, true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showTab(String stackToShow, String transitionAnimationType, String transitionAnimationDuration, boolean putOldTabIntoHistory) {
        // The old tab and its stack are captured before currentTab is overwritten. stackToShow
        // must not be null.
        String stackToHide = currentTab;
        NavigationStackApi currentStack = getCurrentStack();

        currentTab = stackToShow;
        if (!currentTab.equals(stackToHide)) {
            // add current tab to the top of the tab history
            if (putOldTabIntoHistory && stackToHide != null) {
                // The newest history entry goes to index 0, and the list is capped at five
                // entries. For example, adding f to [a,b,c,d,e] gives [f,a,b,c,d].
                tabHistory.add(0, stackToHide);

                // cleans the history stack
                if (tabHistory.size() > 5) {
                    tabHistory.remove(5);
                }
                LocalLogger.info(logTag, "Add " + stackToHide + " to tab history stack.");
            }

            // The stack is looked up under the resolved name, but currentTab keeps the value as
            // passed.
            stackToShow = resolveTab(null, stackToShow);

            NavigationStackApi newStack = getOrCreateStack(stackToShow, true);

            // A missing animation type falls through to the immediate switch below.
            if (transitionAnimationType == null) {
                transitionAnimationType = "none";
            }

            if (transitionAnimationType
                    .equalsIgnoreCase("slideInFromBottom")) {
                Animation anim = AnimationUtils.loadAnimation(activity,
                        AnimationResources.sg_slide_in_from_bottom);

                // The original layer type is kept so the listener can restore it. The hardware
                // layer is used only while the animation runs.
                int layerType = newStack.getNavigationStackView().getLayerType();

                // The listener's stackToShow receives the stack being shown, and its stackToHide
                // the one being left.
                anim.setAnimationListener(new SlideInTabListener(this, newStack, currentStack, layerType));

                anim.setDuration(NavigationUtils.parseDuration(transitionAnimationDuration, anim.getDuration()));
                newStack.getNavigationStackView().setLayerType(View.LAYER_TYPE_HARDWARE, null);

                // The new stack view is added before the animation starts so it can slide in over
                // the old one. The old one is removed in onAnimationEnd.
                addStackView(newStack);

                newStack.getNavigationStackView().setAnimation(anim);

                newStack.getNavigationStackView().animate().withLayer().start();
            } else if (currentStack != null && transitionAnimationType
                    .equalsIgnoreCase("slideOutToBottom")) {
                Animation anim = AnimationUtils.loadAnimation(activity,
                        AnimationResources.sg_slide_out_to_bottom);

                // This branch needs a current stack; on the very first tab there is none, and the
                // switch below is immediate.
                int layerType = currentStack.getNavigationStackView().getLayerType();

                anim.setAnimationListener(new SlideOutTabListener(this, newStack, currentStack, layerType));

                anim.setDuration(NavigationUtils.parseDuration(transitionAnimationDuration, anim.getDuration()));

                currentStack.getNavigationStackView().setLayerType(View.LAYER_TYPE_HARDWARE, null);

                currentStack.getNavigationStackView().setAnimation(anim);

                currentStack.getNavigationStackView().animate().withLayer().start();
            } else {
                // Without animation the order is show, swap the views, then finish. This matches
                // what the listeners do at animation start and end.
                TabManager.onTabShowing(newStack, currentStack);

                removeStackView(currentStack);
                addStackView(newStack);

                TabManager.onTabHiding(newStack, currentStack);
            }

            LocalLogger.info(logTag, "showTab-> tab: " + stackToShow, true);

            // The event is sent right away with the new tab name, before any tab animation has
            // finished.
            AppControllers.getCurrentActivity().controllerFactory.eventController.broadcastEvent("tabDidChange", new JSONArray().put(currentTab));

        } else {
            LocalLogger.warning(logTag, "Tab: " + currentTab + " is already shown.", true);
        }

    }

    /**
     * adds specific {@link NavigationStack} to the viewcontainer
     *
     * @param stackToAdd {@link NavigationStack}
     */
    void addStackView(NavigationStackApi stackToAdd) {
        if (stackToAdd != null) {
            SGNavigationStackView stackView = stackToAdd.getNavigationStackView();

            // A view can only have one parent, so it is detached before being added here.
            if (stackView.getParent() != null) {
                ((ViewGroup) stackView.getParent()).removeView(stackView);
            }

            container.addView(stackView);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void popTabToRoot(SGWebView webView, String targetTab) {
        targetTab = resolveTab(webView, targetTab);

        // Unlike most actions, popping to root never creates a missing stack.
        NavigationStackApi stack = getOrCreateStack(targetTab, false);

        LocalLogger.verbose(logTag, "popTabToRoot-> tab: " + targetTab,
                true);

        if (stack != null) {
            stack.resetStackToBottom();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showNavigationBarForTab(SGWebView webView, String targetTab, String animation) {
        NavigationStackApi stack = getOrCreateStack(resolveTab(webView, targetTab), true);

        LocalLogger.verbose(logTag, "showNavigationBar -> tab" + targetTab, true);

        stack.showNavigationBar(animation);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean popTabHistory() {
        // The current stack gets the back press first. Tab history is used only when that stack
        // cannot go back any further.
        NavigationStackApi currentStack =  getCurrentStack();
        if (currentStack != null) {
            if (currentStack.handleBackPressed()) {
                return true;
            }
        }

        if (tabHistory.size() > 0) {
            String stackName = tabHistory.remove(0);
            // skips history entries which point to the current tab
            while (stackName.equals(currentTab)) {
                if (tabHistory.size() > 0) {
                    stackName = tabHistory.remove(0);
                } else {
                    return false;
                }
            }

            // ensures the history is not pointing to an empty stack
            NavigationStackApi nextStack = getOrCreateStack(stackName, false);
            // Missing or empty stacks are skipped by recursing. Each call consumes at least one
            // history entry, so the recursion ends.
            if (nextStack == null || nextStack.isEmpty()) {
                return popTabHistory();
            }

            // Going back through history does not push the tab being left into history again.
            showTab(stackName, null, null, false);

            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void popTab(SGWebView webView, String targetTab) {

        String stackToPop = resolveTab(webView, targetTab);
        NavigationStackApi stack = getOrCreateStack(stackToPop, true);

        LocalLogger.verbose(logTag, "popTab-> tab: " + stackToPop, true);

        stack.popPage();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void hideNavigationBarForTab(SGWebView webView, String targetTab, String animation) {
        NavigationStackApi currentStack = getOrCreateStack(resolveTab(webView, targetTab), true);

        LocalLogger.verbose(logTag, "hideNavigationBar -> tab" + targetTab, true);

        currentStack.hideNavigationBar(animation);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cleanTab(SGWebView webView, String targetTab) {
        targetTab = resolveTab(webView, targetTab);

        // Cleaning never creates a missing stack.
        NavigationStackApi stack = getOrCreateStack(targetTab, false);

        LocalLogger.verbose(logTag, "cleanTab-> tab: " + targetTab, true);

        if (stack != null) {
            stack.clearStack();
        } else {
            LocalLogger.warning(logTag, "Cannot perform cleanTab on tab: " + targetTab);
        }
    }
}
