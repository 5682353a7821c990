/*
 * Completes the profile request started by FacebookLoginHandler, reporting either a failure with
 * the Graph error message or a success with the kept token and the fetched object.
 */
package com.telbero.android.lib.controller.identity.facebook;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

final class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    
    final FacebookLoginHandler handler;
    final AccessToken token;
    
    FacebookProfileCallback(final FacebookLoginHandler handler, final AccessToken token) {
        this.handler = handler;
        this.token = token;
    }
    
    @Override
    public final void onCompleted(final JSONObject object, final GraphResponse response) {
        
        if (response.getError() != null) {
            final FacebookLoginHandler facebookLoginHandler = this.handler;
            final String message = response.getError().getErrorMessage();
            facebookLoginHandler.callback.onLoginFailed("facebook", message);
        }
        else {
            // getExpires gives a Date whose milliseconds are divided by 1000 to give seconds, so
            // 5,000,000 ms is reported as 5000.
            this.handler.reportFacebookLogin(this.token.getToken(), this.token.getExpires().getTime() / 1000, object);
        }
    }
}
