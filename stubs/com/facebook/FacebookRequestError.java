/*
 * Stand-in for the Facebook SDK's FacebookRequestError (a sign-in service): the error
 * message of a failed request.
 */
package com.facebook;

public final class FacebookRequestError {
    private final String message;

    FacebookRequestError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
