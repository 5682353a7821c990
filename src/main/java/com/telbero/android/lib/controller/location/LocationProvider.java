/*
 * Serves one-shot location requests. requestLocation records the waiting web view and tightens
 * accuracy and timeout; once the fine-location permission is held, it asks the geo controller to
 * call onConnected, which subscribes to fused location updates and starts a LocationTimer. The
 * first fix that meets the accuracy, or the end of the timer, triggers sendLocation. That method
 * delivers to every waiting view, or to the command sender when none are waiting, then
 * unsubscribes. Accuracy, timeout, the view list and the last fix are shared across overlapping
 * requests, so concurrent callers are merged into one delivery.
 */
package com.telbero.android.lib.controller.location;

import android.location.Location;
import android.os.CountDownTimer;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.controller.location2.LocationCallback;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.controller.listener.LocationReceiver;
import com.telbero.android.lib.controller.permission.PermissionController;
import com.telbero.android.lib.controller.permission.PermissionListener;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.List;

public final class LocationProvider implements LocationListener, LocationCallback, PermissionListener {
    
    /**
     * Required accuracy, in the units of Location.getAccuracy (metres); -1 means any fix is
     * accepted. Requests can only lower it, and each delivery resets it to -1.
     */
    public int accuracy;
    /**
     * Views waiting for the next delivery; when the list is empty, a delivery goes to the command
     * sender instead.
     */
    public List<SGWebView> webViews;
    /**
     * How long to wait for an accurate fix, in milliseconds; it stays 10000 until a request
     * supplies its own value.
     */
    public int timeout;
    public String logTag = getClass().getSimpleName();
    private GoogleApiClient apiClient;
    /**
     * Never reset, so a later request that times out without a new fix delivers this older fix as
     * a success.
     */
    private Location location = null;
    private CountDownTimer timer;
    
    public LocationProvider() {
        this.accuracy = -1;
        this.timeout = 10000;
        this.webViews = new ArrayList<>();
    }
    
    /**
     * Called on a fix that is accurate enough, or when the timer ends. Either way updates are
     * removed and the timer cancelled, so one request yields one delivery, and the next request
     * starts without an accuracy requirement.
     */
    final void sendLocation() {
        
        if (this.webViews.size() > 0) {
            LocalLogger.info(logTag, "Sending location as event");
            
            for (int i = 0; i < this.webViews.size(); i++) {
                
                final SGWebView view = this.webViews.get(i);
                
                if (this.location != null) {
                    logLocation();
                    // Views get longitude before latitude, while the command sender below gets
                    // latitude first.
                    view.getEventCallHelper().sendLocationEvent(true, this.location.getLongitude(), this.location.getLatitude(), this.location.getAccuracy());
                }
                else {
                    LocalLogger.info(logTag, "sendLocationAsEvent/location is null.");
                    view.getEventCallHelper().sendLocationEvent(false, 0.0, 0.0, 0.0f);
                }
            }
            
            this.webViews.clear();
            LocationServices.FusedLocationApi.removeLocationUpdates(this.apiClient, this);
            this.timer.cancel();
        }
        else {
            LocalLogger.info(logTag, "Sending location to server");
            
            final LocationReceiver onLocationDataReceiver = AppControllers.commandSender;
            
            if (location != null) {
                logLocation();
                onLocationDataReceiver.sendLocation(true, location.getLatitude(), location.getLongitude(), location.getAccuracy());
            }
            else {
                LocalLogger.verbose(logTag, "sendLocationToServer/location is null.");
                onLocationDataReceiver.sendLocation(false, 0.0, 0.0, 0.0f);
            }
            
            LocationServices.FusedLocationApi.removeLocationUpdates(this.apiClient, this);
            this.timer.cancel();
        }
        this.accuracy = -1;
    }
    
    private void logLocation() {
        
        if (this.location != null) {
            LocalLogger.info(logTag, "latitude: " + this.location.getLatitude());
            LocalLogger.info(logTag, "longitude: " + this.location.getLongitude());
            LocalLogger.info(logTag, "accuracy: " + this.location.getAccuracy());
        }
    }
    
    /**
     * No fix can come: the waiting views, or else the page controller, get a failure at once.
     */
    @Override
    public final void onFailure() {
        LocalLogger.warning(logTag, "Cannot connect google api client for location.");
        if (this.webViews.isEmpty()) {
            AppControllers.commandSender.sendLocation(false, 0.0, 0.0, 0.0f);
        }
        for (final SGWebView view : this.webViews) {
            view.getEventCallHelper().sendLocationEvent(false, 0.0, 0.0, 0.0f);
        }
        this.webViews.clear();
    }
    
    @Override
    public final void onLocationChanged(final Location location) {
        
        this.location = location;
        
        final boolean success;
        // The comparison is strict. With accuracy 20, a 20 m fix is stored but not sent, though it
        // is still delivered if the timer ends before a better fix arrives.
        if (accuracy == -1 || location.getAccuracy() < accuracy) {
            success = true;
        }
        else {
            success = false;
        }
        
        if (success) {
            
            //We make sure we only send the new location to the server if the accuracy requirement is met
            sendLocation();
        }
    }
    
    @Override
    public final void onConnected(final GoogleApiClient client) {
        
        // The client is kept so that sendLocation can later remove the updates.
        apiClient = client;
        final LocationRequest request = LocationRequest.create();
        // priority 102, 1 s interval, request expires after the timeout
        final int value = 102;
        switch (value) {
            case 100:
            case 102:
            case 104:
            case 105: {
                request.priority = value;
                long interval = 1000;
                if (interval < 0L) {
                    throw new IllegalArgumentException(new StringBuilder(38).append("invalid interval: ").append(interval).toString());
                }
                else {
                    request.interval = interval;
                    if (!request.explicitFastestInterval) {
                        // With no explicit fastest interval, the fastest interval becomes a sixth
                        // of the interval: 1000 / 6.0, cast to long, is 166 ms.
                        request.fastestInterval = (long)(request.interval / 6.0);
                    }
                    long duration = timeout;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // Adding the timeout to the boot-relative clock is checked for overflow and
                    // clamped to Long.MAX_VALUE. Normally, with a timeout of 10000 and
                    // elapsedRealtime of 50000, expireAt is 60000.
                    if (duration > Long.MAX_VALUE - elapsedRealtime) {
                        request.expireAt = Long.MAX_VALUE;
                    }
                    else {
                        request.expireAt = duration + elapsedRealtime;
                    }
                    if (request.expireAt < 0L) {
                        request.expireAt = 0L;
                    }
                    
                    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, LocationProvider.this);
                    // The tick interval is one millisecond longer than the whole countdown, so the
                    // timer acts as a single delay ending in onFinish.
                    timer = new LocationTimer(LocationProvider.this, timeout, timeout + 1);
                    timer.start();
                    return;
                }
            }
            default: {
                throw new IllegalArgumentException(new StringBuilder(28).append("invalid quality: ").append(value).toString());
            }
        }
    }
    
    public final void requestLocation(final SGWebView webView, final int accuracy, final int timeout) {
        
        // Accuracies combine by keeping the strictest. With 50 set, a request for 20 lowers it to
        // 20 and a request for 100 leaves it at 50; -1 adds no requirement.
        if (accuracy != -1) {
            if (this.accuracy == -1) {
                this.accuracy = accuracy;
            }
            else if (accuracy < this.accuracy) {
                this.accuracy = accuracy;
            }
            LocalLogger.warning(logTag, "Accuracy set to: " + this.accuracy);
        }
        else {
            LocalLogger.warning(logTag, "Got invalid accuracy");
        }
        
        if (timeout == -1) {
            LocalLogger.warning(logTag, "Got invalid timeout. ");
        }
        else {
            // The timeout arrives in seconds and is clamped to between 1 and 60: 15 gives 15000
            // ms, 0 or below gives 1000, and 90 gives 60000. A value of -1 keeps the previous
            // timeout.
            if (timeout > 0 && timeout <= 60) {
                this.timeout = timeout * 1000;
            }
            else {
                if (timeout <= 0) {
                    this.timeout = 1000;
                }
                else if (timeout > 60) {
                    this.timeout = 60000;
                }
            }
            LocalLogger.verbose(logTag, "Timeout set to " + this.timeout);
        }
        
        // A null view adds no listener; if no views are waiting at delivery time, the fix goes to
        // the command sender.
        if (webView != null) {
            webViews.add(webView);
        }
        
        try {
            Thread.sleep(100);
        }
        catch (final InterruptedException e1) {
            e1.printStackTrace();
        }
        
        final PermissionController controller = PermissionController.getInstance();
        
        // When the check returns false, nothing more happens here, and connecting is left to
        // onPermissionResult.
        if (controller.checkPermission("android.permission.ACCESS_FINE_LOCATION", 5, this)) {
            AppControllers.getCurrentActivity().controllerFactory.geoController.runWhenConnected(LocationProvider.this);
        }
    }
    
    @Override
    public final void onPermissionResult(final boolean hasPermissions) {
        // Connects only with the permission. Without it no fix can come, which counts as a failure.
        if (hasPermissions) {
            AppControllers.getCurrentActivity().controllerFactory.geoController.runWhenConnected(LocationProvider.this);
        } else {
            onFailure();
        }
    }
}
