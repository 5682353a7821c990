/*
 * Stand-in for the Facebook SDK's FacebookRequestError (a sign-in service): a() gives the error
 * message.
 */
package com.facebook;

public final class FacebookRequestError {
    private final String message;

    FacebookRequestError(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }
}
