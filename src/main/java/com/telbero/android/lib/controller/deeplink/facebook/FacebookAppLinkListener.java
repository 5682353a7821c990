/*
 * Asks the Facebook SDK for deferred app link data as soon as an instance is constructed. Any
 * target URI it returns is routed to the current activity's deep link handler.
 */
package com.telbero.android.lib.controller.deeplink.facebook;

import android.net.Uri;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.telbero.android.app.AppControllers;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.logger.LocalLogger;

public final class FacebookAppLinkListener implements AppLinkData.CompletionHandler {
    private String tag = getClass().getSimpleName();

    /**
     * -------------------------------------------------------------------------------------------
     * Constructor
     * -------------------------------------------------------------------------------------------
     */
    public FacebookAppLinkListener() {
        // Initialises the SDK on demand with the application context before the fetch below uses
        // it.
        if (!FacebookSdk.isInitialized()) {
            LocalLogger.warning(tag, "FacebookSdk is not initialized. Initialize now.", true);
            FacebookSdk.sdkInitialize(SGAbstractApplication.getContext());
        }

        // Registers this object as the completion handler, so the result arrives later in
        // onDeferredAppLinkDataFetched.
        AppLinkData.fetchDeferredAppLinkData(SGAbstractApplication.getContext(), this);
        LocalLogger.debug(tag, "Registered listener.");
    }

    @Override
    public final void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        if (appLinkData != null) {
            Uri uri = appLinkData.getTargetUri();

            // Link data without a target URI is dropped without logging, unlike null link data,
            // which is logged.
            if (uri != null) {
                AppControllers.getCurrentActivity().controllerFactory.deepLinkHandler.handleUri(uri);
            }
        } else {
            LocalLogger.warning(tag, "Received appLinkData is null. Do not send any request.");
        }
    }
}
