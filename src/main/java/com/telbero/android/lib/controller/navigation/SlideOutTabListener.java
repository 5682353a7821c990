/*
 * Drives a tab switch in which the old stack's view slides out to the bottom and uncovers the new
 * one.
 */
package com.telbero.android.lib.controller.navigation;

import android.view.animation.Animation;

/**
 * Class which handles the slide out {@link Animation} when switching tabs
 */
final class SlideOutTabListener implements Animation.AnimationListener {
    final TabManager tabManager;
    final NavigationStackApi stackToShow;
    final NavigationStackApi stackToHide;
    final int layerType;


    SlideOutTabListener(TabManager tabManager, NavigationStackApi stackToShow, NavigationStackApi stackToHide, int layerType) {
        this.tabManager = tabManager;
        this.stackToShow = stackToShow;
        this.stackToHide = stackToHide;
        this.layerType = layerType;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The new view comes to the front and the old view's saved layer type is restored before
        // the old stack is stopped.
        stackToShow.getNavigationStackView().bringToFront();

        stackToHide.getNavigationStackView().setLayerType(layerType, null);

        TabManager.onTabHiding(stackToShow, stackToHide);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The lifecycle notices come first. The new view is then added, and the old view is
        // brought to the front so it stays on top while it slides.
        TabManager.onTabShowing(stackToShow, stackToHide);

        tabManager.addStackView(stackToShow);

        stackToHide.getNavigationStackView().bringToFront();

        tabManager.removeStackView(stackToHide);
    }


}
