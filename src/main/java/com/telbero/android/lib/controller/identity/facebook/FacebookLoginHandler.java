/*
 * Bridges the Facebook login flow to an IdentityCallback under the service id "facebook". Activity
 * results are forwarded to the SDK's CallbackManager, which then calls onSuccess, onCancel or
 * onError here. Depending on requestProfile, a success either fetches the user's Graph profile
 * through FacebookProfileCallback, which calls back into reportFacebookLogin, or reports the token
 * straight away.
 */
package com.telbero.android.lib.controller.identity.facebook;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.telbero.android.lib.controller.identity.ActivityResultListener;
import com.telbero.android.lib.controller.identity.IdentityCallback;
import com.telbero.android.lib.controller.logger.LocalLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookLoginHandler implements FacebookCallback, ActivityResultListener {
    
    public String logTag = getClass().getSimpleName();
    
    /**
     * When true, a successful login costs one extra Graph "me" request before the success is
     * reported.
     */
    public boolean requestProfile;
    
    public IdentityCallback callback;
    
    public CallbackManager callbackManager;
    
    public FacebookLoginHandler(final IdentityCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onCancel() {
        this.callback.onLoginCancelled("facebook");
    }
    
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        
        // Without a CallbackManager the result is dropped.
        if (this.callbackManager != null) {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    public void requestUserProfile(final AccessToken token) {
        
        if (this.requestProfile) {
            
            final GraphRequest request = GraphRequest.newMeRequest(token, new FacebookProfileCallback(this, token));
            Bundle parameterBundle = new Bundle();
            parameterBundle.putString("fields", "id, first_name, last_name, email, picture");
            request.setParameters(parameterBundle);
            request.executeAsync();
        }
        else {
            // Without a profile request the expiry is reported as 0, whereas the profile path
            // reports it in seconds.
            reportFacebookLogin(token.getToken(), 0, null);
        }
    }
    
    @Override
    public final void onError(final FacebookException error) {
        this.callback.onLoginFailed("facebook", error.getMessage());
    }
    
    @Override
    public final void onSuccess(final Object result) {
        // The raw FacebookCallback hands over an Object, which is cast here to the login result.
        requestUserProfile(((LoginResult)result).getAccessToken());
    }
    
    void reportFacebookLogin(final String accessToken, final long tokenExpires, final JSONObject fbProfile) {
        
        JSONObject profile = null;
        
        if (fbProfile != null) {
            
            profile = new JSONObject();
            
            // Fields are copied one by one, so a missing field stops the copy. If "email" is
            // absent, get throws, and the profile keeps id and both names but no picture; success
            // is still reported with that partial profile.
            try {
                profile.put("id", fbProfile.get("id"));
                profile.put("first_name", fbProfile.get("first_name"));
                profile.put("last_name", fbProfile.get("last_name"));
                profile.put("email", fbProfile.get("email"));
                
                final JSONObject pictureData = ((JSONObject)fbProfile.get("picture")).getJSONObject("data");
                // The picture URL is copied only when is_silhouette is false, so a silhouette
                // picture leaves "picture" out.
                if (!pictureData.getBoolean("is_silhouette")) {
                    profile.put("picture", pictureData.get("url"));
                }
            }
            catch (final JSONException e) {
                LocalLogger.warning(this.logTag, "Problem occurred when parsing result json.", true);
            }
        }
        
        this.callback.onLoginSucceeded("facebook", accessToken, tokenExpires, profile);
    }
}
