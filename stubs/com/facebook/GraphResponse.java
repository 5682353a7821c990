/*
 * Stand-in for the Facebook SDK's GraphResponse (a sign-in service): field b is the error of a
 * failed request, null on success.
 */
package com.facebook;

public final class GraphResponse {
    public final FacebookRequestError b;

    GraphResponse(FacebookRequestError error) {
        this.b = error;
    }
}
