/*
 * Builds a dataRequest command from the page's data, url, user agent and extras url.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.model.commands.SGServerCommand;

/**
 * Server command "dataRequest": forwards data posted by a page to the server.
 */
public class SGdataRequest extends SGServerCommand {

    public SGdataRequest(String binaryData, String url, String userAgent, String extrasUrl) {
        super.setParametersForCompleteJson("dataRequest", new dataRequest(binaryData, url, userAgent, extrasUrl));
    }

    /**
     * The field names are the JSON keys the server reads, so renaming one changes the protocol.
     */
    static class dataRequest {
        String binaryData;
        String url;
        String userAgent;
        String extrasUrl;

        dataRequest(String binaryData, String url, String userAgent, String extrasUrl) {
            this.binaryData = binaryData;
            this.url = url;
            this.userAgent = userAgent;
            this.extrasUrl = extrasUrl;
        }
    }
}
