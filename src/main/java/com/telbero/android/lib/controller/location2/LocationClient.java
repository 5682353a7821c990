/*
 * Creates one GoogleApiClient for the location services API on first use and queues callbacks
 * until it connects. runWhenConnected runs a callback at once if the client is connected;
 * otherwise it queues the callback and starts or repeats the connection. onConnected drains the
 * queue by passing each callback the client. onConnectionFailed drains it by calling onFailure on
 * each.
 */
package com.telbero.android.lib.controller.location2;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.telbero.android.app.SGAbstractApplication;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    public GoogleApiClient client;

    private List<LocationCallback> pendingCallbacks = new ArrayList<LocationCallback>();

    /**
     * Synchronized with a null re-check, so concurrent first calls build at most one client.
     */
    private synchronized void connect() {
        if (client == null) {
            client = new GoogleApiClient.Builder(SGAbstractApplication.getContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
            client.connect();
        }
    }

    public final void runWhenConnected(LocationCallback callback) {
        if (client != null) {
            if (client.isConnected()){
                callback.onConnected(client);
            } else {
                // The client exists but is not connected, so the callback waits in the queue until
                // onConnected runs.
                pendingCallbacks.add(callback);
                client.connect();
            }
        } else {
            pendingCallbacks.add(callback);
            connect();
        }
    }


    @Override
    public final void onConnected(Bundle bundle) {
        for (LocationCallback cb : pendingCallbacks) {
            cb.onConnected(client);
        }

        // Cleared after the loop, so each queued callback runs once per successful connection.
        pendingCallbacks.clear();
    }

    /**
     * Queued callbacks are kept and run on the next onConnected or onConnectionFailed.
     */
    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // Every queued callback gets onFailure exactly once. The queue is emptied first, so a
        // callback may queue itself again from onFailure.
        List<LocationCallback> failedCallbacks = new ArrayList<LocationCallback>(pendingCallbacks);
        pendingCallbacks.clear();
        for (LocationCallback cb : failedCallbacks) {
            cb.onFailure();
        }
    }
}
