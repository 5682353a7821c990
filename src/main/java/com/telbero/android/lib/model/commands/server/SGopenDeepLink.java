/*
 * Builds an openDeepLink command from the link's data, type, url and whether it came at start-up.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.model.commands.SGServerCommand;

/**
 * Server command "openDeepLink": the app was opened through a deep link.
 */
public class SGopenDeepLink extends SGServerCommand {

    public SGopenDeepLink(String data, int type, String url, boolean invokedOnStart) {
        super.setParametersForCompleteJson("openDeepLink", new openDeepLink(data, type, url, invokedOnStart));
    }

    static class openDeepLink {
        String data;
        /**
         * The type code is sent as a plain number and is not checked here.
         */
        int type;
        String url;
        boolean invokedOnStart;

        openDeepLink(String data, int type, String url, boolean invokedOnStart) {
            this.data = data;
            this.type = type;
            this.url = url;
            this.invokedOnStart = invokedOnStart;
        }
    }
}
