/*
 * Drives a tab switch in which the new stack's view slides in from the bottom over the old one. At
 * the start the old stack is paused and the new one shown; at the end the old view is removed, the
 * new view's saved layer type is restored and the switch is finished.
 */
package com.telbero.android.lib.controller.navigation;

import android.view.animation.Animation;

/**
 * Class which handles the slide in {@link Animation} when switching tabs
 */
final class SlideInTabListener implements Animation.AnimationListener {

    final TabManager tabManager;
    final NavigationStackApi stackToShow;
    final NavigationStackApi stackToHide;
    /**
     * The layer type the new view had before it was switched to a hardware layer for the
     * animation.
     */
    final int layerType;

    SlideInTabListener(TabManager tabManager, NavigationStackApi stackToShow, NavigationStackApi stackToHide, int layerType) {
        this.tabManager = tabManager;
        this.stackToShow = stackToShow;
        this.stackToHide = stackToHide;
        this.layerType = layerType;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        tabManager.removeStackView(stackToHide);

        stackToShow.getNavigationStackView().setLayerType(layerType, null);

        TabManager.onTabHiding(stackToShow, stackToHide);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        TabManager.onTabShowing(stackToShow, stackToHide);
    }
}
