/*
 * Countdown that ends a location request. When it finishes, the provider delivers whatever fix it
 * holds, or a failure if it holds none; ticks are only logged. sendLocation cancels the timer when
 * an accurate fix arrives first.
 */
package com.telbero.android.lib.controller.location;

import android.os.CountDownTimer;

import com.telbero.android.lib.controller.logger.LocalLogger;

final class LocationTimer extends CountDownTimer {
    
    final LocationProvider locationProvider;
    
    LocationTimer(final LocationProvider locationProvider, final long futureTime, final long interval) {
        super(futureTime, interval);
        this.locationProvider = locationProvider;
    }
    
    @Override
    public final void onFinish() {
        
        locationProvider.sendLocation();
    }
    
    @Override
    public final void onTick(final long millisUntilFinished) {
        LocalLogger.info(locationProvider.logTag, "CountdownTimer: Ms until finish: " + millisUntilFinished);
    }
}
