/*
 * Stand-in for Google Play services' LocationRequest (a device service). The callers set its
 * fields directly: the priority, the interval and the fastest interval (ms), whether the fastest
 * interval was set explicitly, and the expiry (elapsedRealtime ms).
 */
package com.google.android.gms.location;

public final class LocationRequest {
    public int priority = 102;
    public long interval = 60 * 60 * 1000L;
    /**
     * Unlike setInterval in Play services, setting interval later leaves this value as it is.
     */
    public long fastestInterval = interval / 6;
    public boolean explicitFastestInterval;
    public long expireAt = Long.MAX_VALUE;

    public static LocationRequest create() {
        return new LocationRequest();
    }
}
