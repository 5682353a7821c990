/*
 * Stand-in for Google Play services' LocationRequest (a device service). The callers set its
 * fields directly: b priority, c interval (ms), d fastest interval (ms), e whether the fastest
 * interval was set explicitly, f expiry (elapsedRealtime ms).
 */
package com.google.android.gms.location;

public final class LocationRequest {
    public int b = 102;
    public long c = 60 * 60 * 1000L;
    public long d = c / 6;
    public boolean e;
    public long f = Long.MAX_VALUE;

    public static LocationRequest create() {
        return new LocationRequest();
    }
}
