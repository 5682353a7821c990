/*
 * Stand-in for the Facebook SDK's login result callback (a sign-in service): turns the login request
 * code's activity result into the FacebookCallback's onSuccess with the current token, onCancel or
 * onError.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

public final class LoginResultCallback implements CallbackManagerImpl.Callback {
    private final FacebookCallback callback;

    /**
     * loginManager is ignored, and only the result code decides the outcome. The SDK reads the
     * outcome from the result intent instead.
     */
    public LoginResultCallback(LoginManager loginManager, FacebookCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (resultCode == Activity.RESULT_OK && token != null) {
            callback.onSuccess(new LoginResult(token));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("Login failed with result code " + resultCode));
        }
        return true;
    }
}
