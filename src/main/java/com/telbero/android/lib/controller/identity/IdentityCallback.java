/*
 * Receives login outcomes per service identifier: cancellation, failure with a message, success
 * with token, expiry and profile, and logout.
 */
package com.telbero.android.lib.controller.identity;

import org.json.JSONObject;

public interface IdentityCallback {
    
    void onLoginCancelled(final String serviceId);
    
    void onLoginFailed(final String serviceId, final String message);
    
    void onLoginSucceeded(final String serviceId, final String token, final long tokenExpires, final JSONObject jsonObject);
    
    void onLogout(final String serviceId);
}
