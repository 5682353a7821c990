/*
 * Receives an activity result forwarded through IdentityController's one-shot dispatch list.
 */
package com.telbero.android.lib.controller.identity;

import android.content.Intent;

public interface ActivityResultListener {
    
    void onActivityResult(final int requestCode, final int resultCode, final Intent data);
}
