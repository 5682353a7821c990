/*
 * Builds a getPage command for one API url.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.model.commands.SGServerCommand;

/**
 * Server command "getPage": asks the server for the page behind an API url.
 */
public class SGgetPage extends SGServerCommand {

    public SGgetPage(String url) {
        super.setParametersForCompleteJson("getPage", new getPage(url));
    }

    /**
     * The field name url becomes the JSON key.
     */
    static class getPage {
        String url;

        getPage(String url) {
            this.url = url;
        }
    }
}
