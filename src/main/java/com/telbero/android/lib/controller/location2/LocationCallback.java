/*
 * Receives either a connected GoogleApiClient or a failure notice.
 */
package com.telbero.android.lib.controller.location2;

import com.google.android.gms.common.api.GoogleApiClient;

public interface LocationCallback {
    void onConnected(GoogleApiClient client);
    void onFailure();
}
