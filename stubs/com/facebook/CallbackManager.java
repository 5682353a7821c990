/*
 * Stand-in for the Facebook SDK's CallbackManager (a sign-in service): takes the activity results
 * that belong to a login.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
