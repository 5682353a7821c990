package com.telbero.android.lib.view.custom.navigationstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.LayoutResources;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.view.custom.container.SGNavigationBarContainer;

/**
 * View with a container for the navigation bar and a container for a single shown view.
 */
public class SGNavigationStackView extends RelativeLayout {

    /** The navigation bar container. */
    public SGNavigationBarContainer navigationBarContainer;

    private View rootView;
    private FrameLayout mainViewContainer;
    private Context context;
    /**
     * Appear and disappear events are sent only while this is true. Transitions made while it is
     * false swap views without events.
     */
    private boolean viewVisible = false;
    private String logTag = getClass().getSimpleName();

    /**
     * Instantiates a new sG navigation stack view.
     * 
     * @param context
     *            the context
     */
    public SGNavigationStackView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Instantiates a new sG navigation stack view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public SGNavigationStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Instantiates a new sG navigation stack view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public SGNavigationStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates into this layout, so the returned root is this view itself.
        rootView = View.inflate(this.context, LayoutResources.sg_navigation_stack_view_container, this);
        navigationBarContainer = (SGNavigationBarContainer) rootView.findViewById(IdResources.navigaton_bar_container);
        mainViewContainer = (FrameLayout) rootView.findViewById(IdResources.main_view_container);
    }

    /**
     * A null view only logs a warning, so a transition with no previous container still proceeds.
     */
    void removeFromMainContainer(View view) {
        if (view != null) {
            mainViewContainer.removeView(view);
        } else {
            LocalLogger.warning(logTag, "Given view cannot be removed.");
        }
    }

    /**
     * dispatch the show event of a mainViewContainer.
     * 
     * @param showMainViewContainer
     *            the show main view container which will show
     * @param hideMainViewContainer
     *            the hide main view container
     * @param animated
     *            the animated
     * @param shouldUpdateNavigationBar
     *            the should update navigation bar
     */
    final void dispatchWillAppear(SGMainViewContainer showMainViewContainer, SGMainViewContainer hideMainViewContainer, boolean animated, boolean shouldUpdateNavigationBar) {
        // hideMainViewContainer may be null, but showMainViewContainer must not be.
        if (viewVisible) {
            // transparent containers get no appear events
            if (!showMainViewContainer.isTransparent()) {
                showMainViewContainer.notifyViewWillAppear(animated, shouldUpdateNavigationBar);
            }
            if (hideMainViewContainer != null) {
                hideMainViewContainer.notifyViewWillDisappear(animated, shouldUpdateNavigationBar);
            }
        }
    }

    /**
     * A View can have only one parent, so it is detached from any previous parent before it is
     * added.
     */
    private void addToMainContainer(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mainViewContainer.addView(view);
    }

    /**
     * Dispatch the show event of a mainViewContainer after the transition was started.
     * 
     * @param showMainViewContainer
     *            the show main view container which is showing
     * @param hideMainViewContainer
     *            the hide main view container
     * @param animated
     *            the animated
     * @param shouldUpdateNavigationBar
     *            the should update navigation bar
     */
    final void dispatchDidAppear(SGMainViewContainer showMainViewContainer, SGMainViewContainer hideMainViewContainer, boolean animated, boolean shouldUpdateNavigationBar) {
        if (viewVisible) {
            // transparent containers get no appear events
            if (!showMainViewContainer.isTransparent()) {
            	showMainViewContainer.notifyViewDidAppear(animated, shouldUpdateNavigationBar);
            }
            if (hideMainViewContainer != null) {
            	hideMainViewContainer.notifyViewDidDisappear(animated, shouldUpdateNavigationBar);
            }
        }
    }

    /**
     * Adds the switchTo view and removes the oldView.
     * 
     * @param showMainViewContainer
     *            The new view which should be shown.
     * @param hideMainViewContainer
     *            The old view which should be removed.
     * @param animationIn
     *            The animation of the switchTo view.
     * @param animationOut
     *            The animation of the oldView view.
     * @param animated
     *            the animated
     * @param shouldUpdateNavigationBar
     *            the should update navigation bar
     */
    public final void transition(SGMainViewContainer showMainViewContainer, SGMainViewContainer hideMainViewContainer, int animationIn, int animationOut, boolean animated, boolean shouldUpdateNavigationBar) {

        // Update layer types and animations, if we have animations
        if (animationIn != -1) {
            // save current layer types
            final int oldLayerType = hideMainViewContainer.getLayerType();
            // In the animated branch, both containers must be non-null. Their current layer types
            // go to TransitionAnimationListener, because both are switched to hardware layers
            // below. No appear events are sent here.
            final int newViewLayerType = showMainViewContainer.getLayerType();

            // get animations
            final Animation animationViewIn = AnimationUtils.loadAnimation(context, animationIn);
            final Animation animationViewOut = AnimationUtils.loadAnimation(context, animationOut);

            // set animation listener for show view
            animationViewIn.setAnimationListener(new TransitionAnimationListener(this, showMainViewContainer, hideMainViewContainer, shouldUpdateNavigationBar, oldLayerType, newViewLayerType, animated));

            // start animation out
            hideMainViewContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Hardware layers are set before the animations start, so each container animates from
            // a cached layer.
            hideMainViewContainer.setAnimation(animationViewOut);
            hideMainViewContainer.animate().withLayer().start();

            // start animation in
            showMainViewContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // The incoming container is added before its animation is set. The outgoing container
            // is not removed in this branch.
            addToMainContainer(showMainViewContainer);
            showMainViewContainer.setAnimation(animationViewIn);
            showMainViewContainer.animate().withLayer().start();

        } else {
            // no animations
            dispatchWillAppear(showMainViewContainer, hideMainViewContainer, false, shouldUpdateNavigationBar);
            removeFromMainContainer(hideMainViewContainer);
            addToMainContainer(showMainViewContainer);
            dispatchDidAppear(showMainViewContainer, hideMainViewContainer, false, shouldUpdateNavigationBar);

            // reload the old view
            if (hideMainViewContainer != null && animated) {
                // The outgoing container reloads only when the caller asked for an animated change
                // but gave no animation resource.
                hideMainViewContainer.reload();
            }
        }
    }

    /**
     * Gets the main view container.
     * 
     * @return the main view container
     */
    public FrameLayout getMainViewContainer() {
        return mainViewContainer;
    }

    /**
     * Gets the navigation bar container.
     * 
     * @return the navigation bar container
     */
    public SGNavigationBarContainer getNavigationBarContainer() {
        return navigationBarContainer;
    }

    /**
     * Decides whether later transitions dispatch appear and disappear events.
     */
    public void setViewVisible(boolean viewVisible) {
        this.viewVisible = viewVisible;
    }
}
