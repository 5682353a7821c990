package com.telbero.android.lib.view.custom.navigationstack;

import android.view.View;
import android.view.animation.Animation;

/**
 * Handles the preview fade-out. The main web view is revealed when the fade starts and the preview
 * is removed when it ends.
 */
final class PreviewAnimationListener implements Animation.AnimationListener {
    final SGPageViewContainer container;

    PreviewAnimationListener(SGPageViewContainer container) {
        this.container = container;
    }

    /**
     * Order matters: notifyViewWillAppear is sent at the start and notifyViewDidAppear at the end,
     * matching the swipe-refresh cycle.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        // make main webView visible
        this.container.webView.setVisibility(View.VISIBLE);

        // notify that this view container now appears
        this.container.notifyViewWillAppear(false, false);

        // notify the preview web view that the animation starts
        container.previewWebView.getEventCallHelper().show(true, false);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // nothing to do on repeat
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Setting GONE afterwards makes isTransparent false, and later onPageFinished calls then show
        // the main web view directly.
        container.previewWebView.getEventCallHelper().hide(true, false);
        this.container.notifyViewDidAppear(false, false);
        // hide the preview webView
        this.container.previewWebView.setVisibility(View.GONE);
    }
}
