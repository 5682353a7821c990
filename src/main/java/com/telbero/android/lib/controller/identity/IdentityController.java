/*
 * Turns identity outcomes into events broadcast through the current activity's event controller.
 * Every login result, success or not, becomes one "identityServiceDidLogIn" event, and a logout
 * becomes "identityServiceDidLogOut". Each event carries a one-element array holding a JSON object
 * keyed by "service". The class also keeps a list of activity-result listeners that
 * dispatchActivityResult feeds once and then empties.
 */
package com.telbero.android.lib.controller.identity;

import android.content.Intent;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.controller.identity.facebook.FacebookLoginHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IdentityController implements IdentityCallback {
    
    public FacebookLoginHandler facebookLoginHandler;
    
    public String logTag = getClass().getSimpleName();
    
    /**
     * These listeners serve only the next activity result, because the list is cleared after each
     * dispatch; a listener must be added again before every result it needs.
     */
    public List<ActivityResultListener> activityResultListeners = new ArrayList<>();
    
    public final void dispatchActivityResult(final int requestCode, final int resultCode, final Intent data) {
        for (final ActivityResultListener listener : this.activityResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        this.activityResultListeners.clear();
    }
    
    @Override
    public final void onLoginCancelled(final String serviceId) {
        // A cancellation differs from a failure only in having no error message; both report
        // success as false and an expiry of 0.
        sendIdentityEvent(serviceId, false, null, null, 0, null);
    }
    
    @Override
    public final void onLoginFailed(final String serviceId, final String message) {
        sendIdentityEvent(serviceId, false, message, null, 0, null);
    }
    
    @Override
    public final void onLoginSucceeded(final String serviceId, final String token, final long tokenExpires, final JSONObject jsonObject) {
        sendIdentityEvent(serviceId, true, null, token, tokenExpires, jsonObject);
    }
    
    @Override
    public final void onLogout(final String serviceId) {
        
        final JSONArray params = new JSONArray();
        final JSONObject object = new JSONObject();
        
        try {
            object.put("service", serviceId);
        }
        catch (final JSONException e) {
            e.printStackTrace();
        }
        
        params.put(object);
        // Broadcasting needs a current activity that has a controller factory.
        AppControllers.getCurrentActivity().controllerFactory.eventController.broadcastEvent("identityServiceDidLogOut", params);
    }
    
    private static void sendIdentityEvent(final String serviceId, final boolean success, final String message, final String accessToken, final long expiresDate, final JSONObject profile) {
        
        final JSONArray params = new JSONArray();
        final JSONObject json = new JSONObject();
        
        // In org.json, put with a null value removes the key, so errorMessage, token and profile
        // are absent rather than null when not given; tokenExpiryDate is always present and is 0
        // when unknown.
        try {
            json.put("service", serviceId);
            json.put("success", success);
            json.put("errorMessage", message);
            json.put("token", accessToken);
            json.put("tokenExpiryDate", expiresDate);
            json.put("profile", profile);
        }
        catch (final JSONException e) {
            e.printStackTrace();
        }
        
        params.put(json);
        AppControllers.getCurrentActivity().controllerFactory.eventController.broadcastEvent("identityServiceDidLogIn", params);
    }
}
