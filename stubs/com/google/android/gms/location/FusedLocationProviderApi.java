/*
 * Stand-in for Google Play services' fused location provider (a device service). It hands on what
 * Android's LocationManager has: the newest last known fix of the enabled providers at once, then
 * the providers' updates until the listener is removed or the request expires. Without the
 * location permission nothing is handed on.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> updates =
            new HashMap<LocationListener, android.location.LocationListener>();

    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, final LocationRequest request,
            final LocationListener listener) {
        removeLocationUpdates(client, listener);
        final LocationManager manager = locationManager(client);
        final android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // After expireAt, fixes are only dropped and the registration stays until
                // removeLocationUpdates, whereas Play services ends an expired request itself.
                if (updates.get(listener) == this && SystemClock.elapsedRealtime() < request.expireAt) {
                    listener.onLocationChanged(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        updates.put(listener, forward);
        // Without the location permission, Play services throws SecurityException here; this stub
        // catches it and hands on nothing.
        try {
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
                // This stub ignores priority and fastestInterval, which the fused provider uses to
                // choose its sources and cap the update rate.
                manager.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
            }
            // Handed on after the caller has returned, as the real service does.
            final Location fix = newest;
            if (fix != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        forward.onLocationChanged(fix);
                    }
                });
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = updates.remove(listener);
        if (forward != null) {
            locationManager(client).removeUpdates(forward);
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
    }
}
