package com.telbero.android.lib.controller.navigation;

import android.view.animation.Animation;

/**
 * Class which handles the slide in {@link Animation} when switching tabs
 */
final class SlideInTabListener implements Animation.AnimationListener {

    final TabManager tabManager;
    final NavigationStackApi hiddenStack;
    final NavigationStackApi shownStack;
    final int layerType;

    SlideInTabListener(TabManager tabManager, NavigationStackApi hiddenStack, NavigationStackApi shownStack, int layerType) {
        this.tabManager = tabManager;
        this.hiddenStack = hiddenStack;
        this.shownStack = shownStack;
        this.layerType = layerType;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        tabManager.removeStackView(shownStack);

        hiddenStack.getNavigationStackView().setLayerType(layerType, null);

        TabManager.onTabHiding(hiddenStack, shownStack);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        TabManager.onTabShowing(hiddenStack, shownStack);
    }
}
