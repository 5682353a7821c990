/*
 * Builds an openPushNotification command carrying the notification's payload.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.model.commands.SGServerCommand;

/**
 * Server command "openPushNotification": the app was opened from a push notification.
 */
public class SGopenPushNotification extends SGServerCommand {

    public SGopenPushNotification(String payload) {
        super.setParametersForCompleteJson("openPushNotification", new openPushNotification(payload));
    }

    static class openPushNotification {
        /**
         * Sent as one JSON string, so a JSON payload arrives as escaped text, not as a nested
         * object.
         */
        String payload;

        openPushNotification(String payload) {
            this.payload = payload;
        }
    }
}
