/*
 * Stand-in for the Facebook SDK's LoginResult (a sign-in service): field a is the token of the
 * login.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    public final AccessToken a;

    LoginResult(AccessToken token) {
        this.a = token;
    }
}
