/*
 * Stand-in for the Facebook SDK's AccessToken (a sign-in service): the token and its expiry. Nobody is logged in, so there is no current token unless a test's own call to
 * setCurrentAccessToken sets one.
 */
package com.facebook;

import java.util.Date;

public final class AccessToken {
    /**
     * This stub keeps the current token only in memory, while the SDK also caches it on the
     * device.
     */
    private static AccessToken currentAccessToken;

    private final Date expires;
    private final String token;

    public AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    public String getToken() {
        return token;
    }

    public Date getExpires() {
        return expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        currentAccessToken = token;
    }
}
