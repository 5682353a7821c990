/*
 * Stand-in for the Facebook SDK's AppLinkData (a sign-in service): a fetch finds no deferred app
 * link, unless a test's own call to setDeferredAppLinkData has set one; the handler hears of it on
 * the main thread.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public final class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private static AppLinkData deferredAppLinkData;

    private final Uri targetUri;

    public AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public static synchronized void setDeferredAppLinkData(AppLinkData appLinkData) {
        deferredAppLinkData = appLinkData;
    }

    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler handler) {
        final AppLinkData appLinkData;
        synchronized (AppLinkData.class) {
            // A set link goes to one fetch only and is then cleared. The SDK calls the handler on
            // a background thread, not the main one.
            appLinkData = deferredAppLinkData;
            deferredAppLinkData = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onDeferredAppLinkDataFetched(appLinkData);
            }
        });
    }
}
