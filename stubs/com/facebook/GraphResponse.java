/*
 * Stand-in for the Facebook SDK's GraphResponse (a sign-in service): getError gives the error of a
 * failed request, null on success.
 */
package com.facebook;

public final class GraphResponse {
    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
