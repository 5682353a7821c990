/*
 * Drives the end of an animated switch between two main view containers. When the animation
 * starts, the incoming container is made visible and the navigation stack view is told it will
 * appear. When it ends, both containers get their given layer types back, did-appear is
 * dispatched, and the outgoing container is removed from the main container. If reloadHidden is
 * set, reload is then called on that removed container.
 */
package com.telbero.android.lib.view.custom.navigationstack;

import android.view.View;
import android.view.animation.Animation;

final class TransitionAnimationListener implements Animation.AnimationListener {
    final SGNavigationStackView navigationStackView;
    final SGMainViewContainer showMainViewContainer;
    final SGMainViewContainer hideMainViewContainer;
    final boolean shouldUpdateNavigationBar;
    /**
     * Layer types handed in by the caller; onAnimationEnd puts them back on each container.
     */
    final int hideLayerType;
    final int showLayerType;
    final boolean reloadHidden;

    TransitionAnimationListener(SGNavigationStackView navigationStackView,
                                SGMainViewContainer showMainViewContainer,
                                SGMainViewContainer hideMainViewContainer,
                                boolean shouldUpdateNavigationBar,
                                int hideLayerType,
                                int showLayerType,
                                boolean reloadHidden) {
        this.navigationStackView = navigationStackView;
        this.showMainViewContainer = showMainViewContainer;
        this.hideMainViewContainer = hideMainViewContainer;
        this.shouldUpdateNavigationBar = shouldUpdateNavigationBar;
        this.hideLayerType = hideLayerType;
        this.showLayerType = showLayerType;
        this.reloadHidden = reloadHidden;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The incoming container becomes visible first, so it is drawn while the animation runs.
        showMainViewContainer.setVisibility(View.VISIBLE);
        navigationStackView.dispatchWillAppear(showMainViewContainer, hideMainViewContainer, true, shouldUpdateNavigationBar);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // nothing to do on repeat
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // restore layers
        hideMainViewContainer.setLayerType(hideLayerType, null);
        showMainViewContainer.setLayerType(showLayerType, null);

        // manipulate views to finish transition animation
        navigationStackView.dispatchDidAppear(showMainViewContainer, hideMainViewContainer, true, shouldUpdateNavigationBar);

        // remove the hidden view container, as the non-animated transition does
        navigationStackView.removeFromMainContainer(hideMainViewContainer);

        // reload runs only after the removal, so it acts on a container that is no longer in the
        // main container.
        if (reloadHidden) {
            this.hideMainViewContainer.reload();
        }
    }
}
