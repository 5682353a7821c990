package com.telbero.android.lib.view.custom;

import android.os.CountDownTimer;

/**
 * Timer that flags a web view as deallocated and destroys it when it finishes,
 * see {@link SGWebView#deallocate()}.
 */
final class WebViewDestroyTimer extends CountDownTimer {

    final SGWebView webView;

    WebViewDestroyTimer(final SGWebView webView,
            final long millisInFuture, final long countDownInterval
    ) {
        // Runs 3000 ms with a 3001 ms tick interval. Build it on a Looper thread.
        super(3000, 3001);
        this.webView = webView;

    }

    @Override
    public final void onFinish() {
        // Flagged before destroy so later loadDataWithBaseURL calls are refused.
        this.webView.deallocated = true;
        this.webView.destroy();
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        // Nothing to do here
    }

}
