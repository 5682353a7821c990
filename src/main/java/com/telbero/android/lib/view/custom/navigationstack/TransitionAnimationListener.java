package com.telbero.android.lib.view.custom.navigationstack;

import android.view.View;
import android.view.animation.Animation;

/**
 * Drives a push or pop between two containers and restores the layer types they had before the
 * animation once it ends.
 */
final class TransitionAnimationListener implements Animation.AnimationListener {
    final SGNavigationStackView navigationStackView;
    final SGMainViewContainer fromContainer;
    final SGMainViewContainer toContainer;
    final boolean push;
    final int toLayerType;
    final int fromLayerType;
    final boolean reloadTo;

    TransitionAnimationListener(SGNavigationStackView navigationStackView,
                                SGMainViewContainer fromContainer,
                                SGMainViewContainer toContainer,
                                boolean push,
                                int toLayerType,
                                int fromLayerType,
                                boolean reloadTo) {
        this.navigationStackView = navigationStackView;
        this.fromContainer = fromContainer;
        this.toContainer = toContainer;
        this.push = push;
        this.toLayerType = toLayerType;
        this.fromLayerType = fromLayerType;
        this.reloadTo = reloadTo;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The outgoing container must stay visible for the whole animation.
        fromContainer.setVisibility(View.VISIBLE);
        navigationStackView.dispatchWillAppear(fromContainer, toContainer, true, push);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // nothing to do on repeat
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // restore layers
        toContainer.setLayerType(toLayerType, null);
        // Layers are restored before the end listeners run, so those listeners see the containers'
        // normal layer types.
        fromContainer.setLayerType(fromLayerType, null);

        // manipulate views to finish transition animation
        navigationStackView.dispatchDidAppear(fromContainer, toContainer, true, push);

        // remove the hidden view container, as the non-animated transition does
        navigationStackView.removeFromMainContainer(toContainer);

        if (reloadTo) {
            // This runs last, after the appear notification. For a page container, reload()
            // releases its web views.
            this.toContainer.reload();
        }
    }
}
