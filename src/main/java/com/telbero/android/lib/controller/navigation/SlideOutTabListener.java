package com.telbero.android.lib.controller.navigation;

import android.view.animation.Animation;

/**
 * Class which handles the slide out {@link Animation} when switching tabs
 */
final class SlideOutTabListener implements Animation.AnimationListener {
    final TabManager tabManager;
    final NavigationStackApi hiddenStack;
    final NavigationStackApi shownStack;
    final int layerType;


    SlideOutTabListener(TabManager tabManager, NavigationStackApi hiddenStack, NavigationStackApi shownStack, int layerType) {
        this.tabManager = tabManager;
        this.hiddenStack = hiddenStack;
        this.shownStack = shownStack;
        this.layerType = layerType;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // At the end the incoming stack is brought to front. The outgoing stack's layer type is
        // restored before the switch finishes.
        hiddenStack.getNavigationStackView().bringToFront();

        shownStack.getNavigationStackView().setLayerType(layerType, null);

        TabManager.onTabHiding(hiddenStack, shownStack);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // At start the incoming stack is shown and added. The outgoing view is brought to front
        // and then removed from the container.
        TabManager.onTabShowing(hiddenStack, shownStack);

        tabManager.addStackView(hiddenStack);

        shownStack.getNavigationStackView().bringToFront();

        tabManager.removeStackView(shownStack);
    }


}
