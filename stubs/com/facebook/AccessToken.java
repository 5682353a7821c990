/*
 * Stand-in for the Facebook SDK's AccessToken (a sign-in service): field d is the token and field
 * a its expiry. Nobody is logged in, so there is no current token unless a test's own call to
 * setCurrentAccessToken sets one.
 */
package com.facebook;

import java.util.Date;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    public final Date a;
    public final String d;

    public AccessToken(String token, Date expires) {
        this.d = token;
        this.a = expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        currentAccessToken = token;
    }
}
