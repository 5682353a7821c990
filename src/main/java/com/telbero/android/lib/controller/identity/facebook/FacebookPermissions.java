/*
 * A list of login permission names seeded with "public_profile" and "email", holding the handler
 * passed at construction.
 */
package com.telbero.android.lib.controller.identity.facebook;

import java.util.ArrayList;

public final class FacebookPermissions extends ArrayList<String> {
    
    public FacebookPermissions(final FacebookLoginHandler facebookLoginHandler) {
        super();
        this.handler = facebookLoginHandler;
        this.add("public_profile");
        this.add("email");
    }
    
    final FacebookLoginHandler handler;
}
